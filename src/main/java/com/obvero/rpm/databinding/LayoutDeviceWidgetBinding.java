/*
 * Gives typed access to a device status widget layout: a linear layout root holding three images,
 * a battery section, a scan section and five text views. inflate builds the layout and hands it to
 * bind, which looks up each child by id in a fixed order. The first view not found stops the
 * lookup, and its resource name goes into a NullPointerException, so a binding either has every
 * view or is never returned.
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

public final class LayoutDeviceWidgetBinding implements ViewBinding {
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
  public final TextView tvLastUpdate;

  @NonNull
  public final TextView tvRssi;

  /**
   * All twelve views arrive already checked as non-null by bind, which is the only caller.
   */
  private LayoutDeviceWidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView icBattery,
      @NonNull ImageView imvDeviceIcon, @NonNull ImageView ivDeviceStatus,
      @NonNull ConstraintLayout lnlBattery, @NonNull LinearLayout lnlContainer,
      @NonNull LinearLayout lnlDeviceScan, @NonNull TextView tvBatteryPercent,
      @NonNull TextView tvDeviceDescription, @NonNull TextView tvDeviceName,
      @NonNull TextView tvHwid, @NonNull TextView tvLastUpdate, @NonNull TextView tvRssi) {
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
    this.tvLastUpdate = tvLastUpdate;
    this.tvRssi = tvRssi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added afterwards,
    // so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_device_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceWidgetBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order, so if several ids are missing, only the earliest in
    // this sequence is reported.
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

      // The container is the root itself, cast without a lookup and never reported missing; the
      // root must be a LinearLayout or the cast throws.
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

      id = R.id.tvLastUpdate;
      TextView tvLastUpdate = rootView.findViewById(id);
      if (tvLastUpdate == null) {
        break missingId;
      }

      id = R.id.tvRssi;
      TextView tvRssi = rootView.findViewById(id);
      if (tvRssi == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as lnlContainer, so both
      // refer to the same view.
      return new LayoutDeviceWidgetBinding((LinearLayout) rootView, icBattery, imvDeviceIcon,
          ivDeviceStatus, lnlBattery, lnlContainer, lnlDeviceScan, tvBatteryPercent,
          tvDeviceDescription, tvDeviceName, tvHwid, tvLastUpdate, tvRssi);
    }
    // id still holds the value from the failed lookup, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
