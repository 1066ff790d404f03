/*
 * Holds typed references to the eleven child views of the fragment_device_detail layout, under a
 * ConstraintLayout root. The inflate overloads create the root with the inflater, optionally
 * attach it, and hand it to bind. bind searches the root for each view by id in a fixed order and
 * creates the binding through the private constructor only after all eleven are found. Otherwise
 * it throws a NullPointerException naming the first absent view.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imvDeviceIcon;

  @NonNull
  public final LinearLayout lnlContainer;

  @NonNull
  public final LinearLayout lnlOther;

  @NonNull
  public final LinearLayout lnlRemoveDevice;

  @NonNull
  public final LinearLayout lnlSetActive;

  @NonNull
  public final LinearLayout lnlTestConnection;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvHwid;

  @NonNull
  public final TextView tvManufacturerData;

  /**
   * Only bind calls this constructor, so every argument has already been checked for null. The
   * root is kept private and exposed through getRoot.
   */
  private FragmentDeviceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView imvDeviceIcon,
      @NonNull LinearLayout lnlContainer, @NonNull LinearLayout lnlOther,
      @NonNull LinearLayout lnlRemoveDevice, @NonNull LinearLayout lnlSetActive,
      @NonNull LinearLayout lnlTestConnection, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceStatus, @NonNull TextView tvHwid,
      @NonNull TextView tvManufacturerData) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imvDeviceIcon = imvDeviceIcon;
    this.lnlContainer = lnlContainer;
    this.lnlOther = lnlOther;
    this.lnlRemoveDevice = lnlRemoveDevice;
    this.lnlSetActive = lnlSetActive;
    this.lnlTestConnection = lnlTestConnection;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvHwid = tvHwid;
    this.tvManufacturerData = tvManufacturerData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The covariant return type gives callers the ConstraintLayout without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing here, so root is the layout's own root view. The manual
    // addView below is the only way the root gets attached, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    // Each step stores the id before looking it up, so when a lookup yields null the break leaves
    // id pointing at the missing view.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imvDeviceIcon;
      ImageView imvDeviceIcon = rootView.findViewById(id);
      if (imvDeviceIcon == null) {
        break missingId;
      }

      id = R.id.lnlContainer;
      LinearLayout lnlContainer = rootView.findViewById(id);
      if (lnlContainer == null) {
        break missingId;
      }

      id = R.id.lnlOther;
      LinearLayout lnlOther = rootView.findViewById(id);
      if (lnlOther == null) {
        break missingId;
      }

      id = R.id.lnlRemoveDevice;
      LinearLayout lnlRemoveDevice = rootView.findViewById(id);
      if (lnlRemoveDevice == null) {
        break missingId;
      }

      id = R.id.lnlSetActive;
      LinearLayout lnlSetActive = rootView.findViewById(id);
      if (lnlSetActive == null) {
        break missingId;
      }

      id = R.id.lnlTestConnection;
      LinearLayout lnlTestConnection = rootView.findViewById(id);
      if (lnlTestConnection == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceStatus;
      TextView tvDeviceStatus = rootView.findViewById(id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tvHwid;
      TextView tvHwid = rootView.findViewById(id);
      if (tvHwid == null) {
        break missingId;
      }

      id = R.id.tvManufacturerData;
      TextView tvManufacturerData = rootView.findViewById(id);
      if (tvManufacturerData == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind expects the layout's root
      // ConstraintLayout; any other view type throws ClassCastException.
      return new FragmentDeviceDetailBinding((ConstraintLayout) rootView, cardView, imvDeviceIcon,
          lnlContainer, lnlOther, lnlRemoveDevice, lnlSetActive, lnlTestConnection, tvDeviceName,
          tvDeviceStatus, tvHwid, tvManufacturerData);
    }
    // For example, if tvHwid is absent, nine lookups pass, id becomes R.id.tvHwid, and
    // getResourceName turns it into the full package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
