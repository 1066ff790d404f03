/*
 * Binds a selectable device card. inflate builds the layout and passes its root to bind, which
 * uses the root as the card, resolves three children by ID and throws on the first one absent. The
 * instance only keeps these references.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemDeviceToChooseBinding implements ViewBinding {
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ConstraintLayout ctrDeviceOperatorHeader;

    @NonNull
    public final ImageView imvDeviceIcon;

    @NonNull
    public final TextView tvDeviceName;

    private ItemDeviceToChooseBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialCardView cardView, @NonNull ConstraintLayout ctrDeviceOperatorHeader,
            @NonNull ImageView imvDeviceIcon, @NonNull TextView tvDeviceName) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ctrDeviceOperatorHeader = ctrDeviceOperatorHeader;
        this.imvDeviceIcon = imvDeviceIcon;
        this.tvDeviceName = tvDeviceName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceToChooseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceToChooseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the card, not the parent. The manual addView then
        // needs a non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.item_device_to_choose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceToChooseBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Fails with ClassCastException, not the missing-view exception, when the root is not
            // a MaterialCardView.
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

            id = R.id.tvDeviceName;
            TextView tvDeviceName = rootView.findViewById(id);
            if (tvDeviceName == null) {
                break missingId;
            }

            return new ItemDeviceToChooseBinding((MaterialCardView) rootView, cardView,
                    ctrDeviceOperatorHeader, imvDeviceIcon, tvDeviceName);
        }
        // Converts the failed ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
