/*
 * Binds a selection card holding a wrapper layout and one name label. inflate builds the layout
 * and hands its root to bind, which reuses the root as the card and finds the other two views by
 * ID, throwing if either is absent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemDmpSelectionBinding implements ViewBinding {
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ConstraintLayout ctrWrapper;

    @NonNull
    public final TextView tvName;

    private ItemDmpSelectionBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardView, @NonNull ConstraintLayout ctrWrapper,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ctrWrapper = ctrWrapper;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDmpSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDmpSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the card itself because attach is false; attachToParent true then
        // requires a non-null parent for the addView call.
        View root = inflater.inflate(R.layout.item_dmp_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDmpSelectionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            MaterialCardView cardView = (MaterialCardView) rootView;

            // The layout IDs use underscores (ctr_wrapper, tv_name) while the fields are
            // camelCase, so look for these names when editing the layout.
            id = R.id.ctr_wrapper;
            ConstraintLayout ctrWrapper = rootView.findViewById(id);
            if (ctrWrapper == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemDmpSelectionBinding((MaterialCardView) rootView, cardView, ctrWrapper,
                    tvName);
        }
        // Names the first missing ID, taken from id as it stood when the block was left.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
