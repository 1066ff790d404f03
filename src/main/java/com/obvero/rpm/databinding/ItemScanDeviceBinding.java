/*
 * Binds the scan-device item layout, whose root is a LinearLayout, to typed view fields. It has no
 * variables or dirty flags. inflate creates the layout and then calls bind. bind looks up each
 * required child by id, throws NullPointerException naming the first one that is missing, and
 * otherwise builds the object through the private constructor. lnlContainer is not looked up: it
 * is the root itself, so rootView and lnlContainer refer to the same view.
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

public final class ItemScanDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icBattery;

  @NonNull
  public final ImageView imvDeviceIcon;

  @NonNull
  public final ImageView ivDeviceStatus;

  @NonNull
  public final ConstraintLayout lnlBattery;

  @NonNull
  public final LinearLayout lnlContainer;

  @NonNull
  public final LinearLayout lnlDeviceScan;

  @NonNull
  public final TextView tvBatteryPercent;

  @NonNull
  public final TextView tvDeviceDescription;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvHwid;

  @NonNull
  public final TextView tvRssi;

  private ItemScanDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView icBattery,
      @NonNull ImageView imvDeviceIcon, @NonNull ImageView ivDeviceStatus,
      @NonNull ConstraintLayout lnlBattery, @NonNull LinearLayout lnlContainer,
      @NonNull LinearLayout lnlDeviceScan, @NonNull TextView tvBatteryPercent,
      @NonNull TextView tvDeviceDescription, @NonNull TextView tvDeviceName, @NonNull TextView tvHwid,
      @NonNull TextView tvRssi) {
    this.rootView = rootView;
    this.icBattery = icBattery;
    this.imvDeviceIcon = imvDeviceIcon;
    this.ivDeviceStatus = ivDeviceStatus;
    this.lnlBattery = lnlBattery;
    this.lnlContainer = lnlContainer;
    this.lnlDeviceScan = lnlDeviceScan;
    this.tvBatteryPercent = tvBatteryPercent;
    this.tvDeviceDescription = tvDeviceDescription;
    this.tvDeviceName = tvDeviceName;
    this.tvHwid = tvHwid;
    this.tvRssi = tvRssi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind also stores as lnlContainer.
    return rootView;
  }

  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and adds the view itself afterwards, so that bind receives the
    // item root. With true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.item_scan_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The success path returns from inside this labelled block, so the code after it runs only
    // after a break, with id holding the failed lookup.
    missingId: {
      id = R.id.icBattery;
      ImageView icBattery = rootView.findViewById(id);
      if (icBattery == null) {
        break missingId;
      }

      id = R.id.imvDeviceIcon;
      ImageView imvDeviceIcon = rootView.findViewById(id);
      if (imvDeviceIcon == null) {
        break missingId;
      }

      id = R.id.ivDeviceStatus;
      ImageView ivDeviceStatus = rootView.findViewById(id);
      if (ivDeviceStatus == null) {
        break missingId;
      }

      id = R.id.lnlBattery;
      ConstraintLayout lnlBattery = rootView.findViewById(id);
      if (lnlBattery == null) {
        break missingId;
      }

      // Cast rather than looked up, so there is no null check; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout lnlContainer = (LinearLayout) rootView;

      id = R.id.lnlDeviceScan;
      LinearLayout lnlDeviceScan = rootView.findViewById(id);
      if (lnlDeviceScan == null) {
        break missingId;
      }

      id = R.id.tvBatteryPercent;
      TextView tvBatteryPercent = rootView.findViewById(id);
      if (tvBatteryPercent == null) {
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

      id = R.id.tvRssi;
      TextView tvRssi = rootView.findViewById(id);
      if (tvRssi == null) {
        break missingId;
      }

      return new ItemScanDeviceBinding((LinearLayout) rootView, icBattery, imvDeviceIcon,
          ivDeviceStatus, lnlBattery, lnlContainer, lnlDeviceScan, tvBatteryPercent,
          tvDeviceDescription, tvDeviceName, tvHwid, tvRssi);
    }
    // getResourceName gives the package:id/name form, so a missing tvRssi yields a message ending
    // in ":id/tvRssi".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
