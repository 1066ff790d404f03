/*
 * Holds the views of the item_scan_device_see_more layout, whose root must be a LinearLayout
 * holding a TextView with id tvDeviceDescription. Both inflate overloads end in bind, which checks
 * that the required view is present and builds the holder, and callers then use its public fields
 * instead of calling findViewById.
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

public final class ItemScanDeviceSeeMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lnlContainer;

  @NonNull
  public final TextView tvDeviceDescription;

  private ItemScanDeviceSeeMoreBinding(@NonNull LinearLayout rootView,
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
  public static ItemScanDeviceSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanDeviceSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params from it, and attaching by hand below keeps the
    // returned view the inflated root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_scan_device_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanDeviceSeeMoreBinding bind(@NonNull View rootView) {
    // The cast makes lnlContainer and getRoot() the same view, and a root of any other type throws
    // ClassCastException.
    LinearLayout lnlContainer = (LinearLayout) rootView;

    TextView tvDeviceDescription = rootView.findViewById(R.id.tvDeviceDescription);
    // A missing view fails at once, and its resource name goes into the message.
    if (tvDeviceDescription == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvDeviceDescription);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemScanDeviceSeeMoreBinding((LinearLayout) rootView, lnlContainer,
        tvDeviceDescription);
  }
}
