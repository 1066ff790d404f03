/*
 * Holds the views of the item_scan_device_type layout: a LinearLayout root and the TextView with
 * id tvDeviceDescription inside it. The inflate overloads build the view tree and pass it to bind,
 * which checks for the TextView and returns a holder whose public fields replace findViewById
 * lookups.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class ItemScanDeviceTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lnlContainer;

  @NonNull
  public final TextView tvDeviceDescription;

  private ItemScanDeviceTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lnlContainer, @NonNull TextView tvDeviceDescription) {
    this.rootView = rootView;
    this.lnlContainer = lnlContainer;
    this.tvDeviceDescription = tvDeviceDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; the view is added afterwards when
    // attachToParent is true, which then needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_scan_device_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanDeviceTypeBinding bind(@NonNull View rootView) {
    // This is the same object as the root, so both fields point at one LinearLayout; a root of
    // another type throws ClassCastException.
    LinearLayout lnlContainer = (LinearLayout) rootView;

    TextView tvDeviceDescription = rootView.findViewById(R.id.tvDeviceDescription);
    if (tvDeviceDescription == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvDeviceDescription);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemScanDeviceTypeBinding((LinearLayout) rootView, lnlContainer,
        tvDeviceDescription);
  }
}
