/*
 * Binds a device preview card. inflate builds the card layout and hands its root to bind, which
 * reuses the root as the card and looks up five more children by ID, throwing on the first one
 * that is absent. The resulting instance holds these fixed references and has no other state.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemDevicePreviewBinding implements ViewBinding {
    /**
     * The card returned by getRoot, also exposed as cardView.
     */
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ConstraintLayout ctrDeviceOperatorHeader;

    @NonNull
    public final ImageView imvDeviceIcon;

    @NonNull
    public final LinearLayout lnlDeviceWrapper;

    @NonNull
    public final TextView tvDeviceDescription;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvLastUpdate;

    private ItemDevicePreviewBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardView, @NonNull ConstraintLayout ctrDeviceOperatorHeader,
            @NonNull ImageView imvDeviceIcon, @NonNull LinearLayout lnlDeviceWrapper,
            @NonNull TextView tvDeviceDescription, @NonNull TextView tvDeviceName,
            @NonNull TextView tvLastUpdate) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ctrDeviceOperatorHeader = ctrDeviceOperatorHeader;
        this.imvDeviceIcon = imvDeviceIcon;
        this.lnlDeviceWrapper = lnlDeviceWrapper;
        this.tvDeviceDescription = tvDeviceDescription;
        this.tvDeviceName = tvDeviceName;
        this.tvLastUpdate = tvLastUpdate;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDevicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, so nothing adds the card to a container here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDevicePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the card itself. The explicit addView afterwards
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_device_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDevicePreviewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // This cast has no null check, so a root that is not a MaterialCardView throws
            // ClassCastException before any lookup.
            MaterialCardView cardView = (MaterialCardView) rootView;

            id = R.id.ctrDeviceOperatorHeader;
            ConstraintLayout ctrDeviceOperatorHeader = rootView.findViewById(id);
            if (ctrDeviceOperatorHeader == null) {
                break missingId;
            }

            id = R.id.imvDeviceIcon;
            ImageView imvDeviceIcon = rootView.findViewById(id);
            if (imvDeviceIcon == null) {
                break missingId;
            }

            id = R.id.lnlDeviceWrapper;
            LinearLayout lnlDeviceWrapper = rootView.findViewById(id);
            if (lnlDeviceWrapper == null) {
                break missingId;
            }

            id = R.id.tvDeviceDescription;
            TextView tvDeviceDescription = rootView.findViewById(id);
            if (tvDeviceDescription == null) {
                break missingId;
            }

            id = R.id.tvDeviceName;
            TextView tvDeviceName = rootView.findViewById(id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tvLastUpdate;
            TextView tvLastUpdate = rootView.findViewById(id);
            if (tvLastUpdate == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as cardView, so both fields hold one card.
            return new ItemDevicePreviewBinding((MaterialCardView) rootView, cardView,
                    ctrDeviceOperatorHeader, imvDeviceIcon, lnlDeviceWrapper, tvDeviceDescription,
                    tvDeviceName, tvLastUpdate);
        }
        // Builds the error text from the resource name of the ID that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
