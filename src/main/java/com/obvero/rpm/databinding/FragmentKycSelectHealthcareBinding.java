/*
 * Holds direct references to the five named child views of the select-healthcare layout, whose
 * root is a NestedScrollView. Both inflate overloads end in bind, which looks each view up by id
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentKycSelectHealthcareBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialCardView cardStatus;

    @NonNull
    public final LinearLayout cardView3;

    @NonNull
    public final RecyclerView healthCareRyc;

    @NonNull
    public final Button next;

    @NonNull
    public final TextView tvWarningInfo;

    /**
     * Private so that instances come only from bind, after every view has been found.
     */
    private FragmentKycSelectHealthcareBinding(@NonNull NestedScrollView rootView,
            @NonNull MaterialCardView cardStatus, @NonNull LinearLayout cardView3,
            @NonNull RecyclerView healthCareRyc, @NonNull Button next,
            @NonNull TextView tvWarningInfo) {
        this.rootView = rootView;
        this.cardStatus = cardStatus;
        this.cardView3 = cardView3;
        this.healthCareRyc = healthCareRyc;
        this.next = next;
        this.tvWarningInfo = tvWarningInfo;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKycSelectHealthcareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and nothing attached, leaving the caller to place the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKycSelectHealthcareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which bind needs; attaching is then done by hand.
        View root = inflater.inflate(R.layout.fragment_kyc_select_healthcare, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null for this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKycSelectHealthcareBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id kept for the error message.
        int id;
        // The labeled block lets each failed lookup jump straight to the error code below while id
        // still holds the id that was missing.
        missingId: {
            id = R.id.cardStatus;
            MaterialCardView cardStatus = rootView.findViewById(id);
            if (cardStatus == null) {
                break missingId;
            }

            id = R.id.cardView3;
            LinearLayout cardView3 = rootView.findViewById(id);
            if (cardView3 == null) {
                break missingId;
            }

            id = R.id.healthCareRyc;
            RecyclerView healthCareRyc = rootView.findViewById(id);
            if (healthCareRyc == null) {
                break missingId;
            }

            id = R.id.next;
            Button next = rootView.findViewById(id);
            if (next == null) {
                break missingId;
            }

            id = R.id.tv_warning_info;
            TextView tvWarningInfo = rootView.findViewById(id);
            if (tvWarningInfo == null) {
                break missingId;
            }

            // The cast requires the given root view to be a NestedScrollView.
            return new FragmentKycSelectHealthcareBinding((NestedScrollView) rootView, cardStatus,
                    cardView3, healthCareRyc, next, tvWarningInfo);
        }
        // getResourceName turns the missing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
