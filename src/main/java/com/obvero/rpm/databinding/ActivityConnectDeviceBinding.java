/*
 * Wraps the connect-device screen layout in typed references. inflate builds the view tree from
 * R.layout.activity_connect_device and hands it to bind. bind looks up nine child views by id and
 * stores them, with the root, in a holder whose fields cannot change. Callers may also call bind
 * on a view already inflated from that layout. If any required child is absent, bind throws a
 * NullPointerException naming the first missing id and never returns a partial binding.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds one final reference for each required child plus the root; the constructor is private, so
 * instances only come from bind.
 */
public final class ActivityConnectDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddByod;

  @NonNull
  public final MaterialButton btnAddDexcom;

  @NonNull
  public final LinearLayout lnlRetry;

  @NonNull
  public final ConstraintLayout nearByLabel;

  @NonNull
  public final TextView nearByLabelText;

  @NonNull
  public final ProgressBar pbScanning;

  @NonNull
  public final RecyclerView rvDiscoveredDevices;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvRetry;

  private ActivityConnectDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddByod, @NonNull MaterialButton btnAddDexcom,
      @NonNull LinearLayout lnlRetry, @NonNull ConstraintLayout nearByLabel,
      @NonNull TextView nearByLabelText, @NonNull ProgressBar pbScanning,
      @NonNull RecyclerView rvDiscoveredDevices, @NonNull TextView tvErrorMessage,
      @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.btnAddByod = btnAddByod;
    this.btnAddDexcom = btnAddDexcom;
    this.lnlRetry = lnlRetry;
    this.nearByLabel = nearByLabel;
    this.nearByLabelText = nearByLabelText;
    this.pbScanning = pbScanning;
    this.rvDiscoveredDevices = rvDiscoveredDevices;
    this.tvErrorMessage = tvErrorMessage;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand below; passing parent still lets
    // the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_connect_device, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path below, with id still
    // set to the id that failed. Lookups run in a fixed order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.btnAddByod;
      MaterialButton btnAddByod = (MaterialButton) rootView.findViewById(id);
      if (btnAddByod == null) {
        break missingId;
      }

      id = R.id.btnAddDexcom;
      MaterialButton btnAddDexcom = (MaterialButton) rootView.findViewById(id);
      if (btnAddDexcom == null) {
        break missingId;
      }

      id = R.id.lnlRetry;
      LinearLayout lnlRetry = (LinearLayout) rootView.findViewById(id);
      if (lnlRetry == null) {
        break missingId;
      }

      id = R.id.nearByLabel;
      ConstraintLayout nearByLabel = (ConstraintLayout) rootView.findViewById(id);
      if (nearByLabel == null) {
        break missingId;
      }

      id = R.id.nearByLabelText;
      TextView nearByLabelText = (TextView) rootView.findViewById(id);
      if (nearByLabelText == null) {
        break missingId;
      }

      id = R.id.pbScanning;
      ProgressBar pbScanning = (ProgressBar) rootView.findViewById(id);
      if (pbScanning == null) {
        break missingId;
      }

      id = R.id.rv_discovered_devices;
      RecyclerView rvDiscoveredDevices = (RecyclerView) rootView.findViewById(id);
      if (rvDiscoveredDevices == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = (TextView) rootView.findViewById(id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView tvRetry = (TextView) rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityConnectDeviceBinding((ConstraintLayout) rootView, btnAddByod, btnAddDexcom,
          lnlRetry, nearByLabel, nearByLabelText, pbScanning, rvDiscoveredDevices, tvErrorMessage,
          tvRetry);
    }
    // Example: if tvErrorMessage is absent, id holds R.id.tvErrorMessage and the message ends with
    // that resource's full name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
