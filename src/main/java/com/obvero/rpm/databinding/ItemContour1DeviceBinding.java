/*
 * Wraps one device row. inflate builds the row layout and passes its root to bind, which resolves
 * the other children by ID in order, throws on the first one absent, and stores all of them in
 * final fields. The container field is the root view itself, so it and getRoot return the same
 * LinearLayout.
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
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class ItemContour1DeviceBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imvDeviceIcon;

    @NonNull
    public final ImageView ivSyncNow;

    @NonNull
    public final LinearLayout lnlContainer;

    @NonNull
    public final LinearLayout lnlSyncNow;

    @NonNull
    public final TextView tvDeviceDescription;

    @NonNull
    public final TextView tvDeviceName;

    @NonNull
    public final TextView tvHwid;

    private ItemContour1DeviceBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView imvDeviceIcon, @NonNull ImageView ivSyncNow,
            @NonNull LinearLayout lnlContainer, @NonNull LinearLayout lnlSyncNow,
            @NonNull TextView tvDeviceDescription, @NonNull TextView tvDeviceName,
            @NonNull TextView tvHwid) {
        this.rootView = rootView;
        this.imvDeviceIcon = imvDeviceIcon;
        this.ivSyncNow = ivSyncNow;
        this.lnlContainer = lnlContainer;
        this.lnlSyncNow = lnlSyncNow;
        this.tvDeviceDescription = tvDeviceDescription;
        this.tvDeviceName = tvDeviceName;
        this.tvHwid = tvHwid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContour1DeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContour1DeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the row's own root instead of the parent. The manual
        // addView then needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_contour1_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContour1DeviceBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.imvDeviceIcon;
            ImageView imvDeviceIcon = rootView.findViewById(id);
            if (imvDeviceIcon == null) {
                break missingId;
            }

            id = R.id.ivSyncNow;
            ImageView ivSyncNow = rootView.findViewById(id);
            if (ivSyncNow == null) {
                break missingId;
            }

            // No lookup or null check here because the root doubles as this container. A root that
            // is not a LinearLayout throws ClassCastException on this line, not the missing-view
            // exception.
            LinearLayout lnlContainer = (LinearLayout) rootView;

            id = R.id.lnlSyncNow;
            LinearLayout lnlSyncNow = rootView.findViewById(id);
            if (lnlSyncNow == null) {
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

            id = R.id.tvHwid;
            TextView tvHwid = rootView.findViewById(id);
            if (tvHwid == null) {
                break missingId;
            }

            return new ItemContour1DeviceBinding((LinearLayout) rootView, imvDeviceIcon, ivSyncNow,
                    lnlContainer, lnlSyncNow, tvDeviceDescription, tvDeviceName, tvHwid);
        }
        // Reports the missing view by its full resource name, looked up from the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
