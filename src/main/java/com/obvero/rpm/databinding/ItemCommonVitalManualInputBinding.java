/*
 * Binds the views of one manual vital-entry row to typed fields. inflate builds the layout and
 * hands its root to bind, which looks up each required child by ID and throws as soon as one is
 * absent. A built instance only holds the root and six child views, with no other state.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ItemCommonVitalManualInputBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to ConstraintLayout, so a root of any other
     * type fails there with ClassCastException.
     */
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout inputHolder;

    @NonNull
    public final TextInputEditText inputValue;

    @NonNull
    public final TextView optional;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView vitalLabel;

    private ItemCommonVitalManualInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout inputHolder, @NonNull TextInputEditText inputValue,
            @NonNull TextView optional, @NonNull TextView tvError, @NonNull TextView unitText,
            @NonNull TextView vitalLabel) {
        this.rootView = rootView;
        this.inputHolder = inputHolder;
        this.inputValue = inputValue;
        this.optional = optional;
        this.tvError = tvError;
        this.unitText = unitText;
        this.vitalLabel = vitalLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommonVitalManualInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommonVitalManualInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root rather than the parent,
        // while a non-null parent still supplies layout params. Because the view is then added by
        // hand, attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_common_vital_manual_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCommonVitalManualInputBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.inputHolder;
            LinearLayout inputHolder = rootView.findViewById(id);
            if (inputHolder == null) {
                break missingId;
            }

            id = R.id.inputValue;
            TextInputEditText inputValue = rootView.findViewById(id);
            if (inputValue == null) {
                break missingId;
            }

            id = R.id.optional;
            TextView optional = rootView.findViewById(id);
            if (optional == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = rootView.findViewById(id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.unitText;
            TextView unitText = rootView.findViewById(id);
            if (unitText == null) {
                break missingId;
            }

            id = R.id.vitalLabel;
            TextView vitalLabel = rootView.findViewById(id);
            if (vitalLabel == null) {
                break missingId;
            }

            return new ItemCommonVitalManualInputBinding((ConstraintLayout) rootView, inputHolder,
                    inputValue, optional, tvError, unitText, vitalLabel);
        }
        // Turns the failing ID into its full resource name for the message. The exception reaches
        // whoever called bind or inflate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
