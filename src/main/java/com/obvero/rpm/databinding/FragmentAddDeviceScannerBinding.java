/*
 * Collects the seven required views of the fragment_add_device_scanner layout: a retry row and its
 * text, the nearByLabel block and its text, a progress bar, the rv_discovered_devices RecyclerView
 * and an error message. Both inflate overloads create the tree and defer to bind. bind resolves
 * ids in a fixed order and either returns a binding with every field set or throws a
 * NullPointerException naming the first missing id. The root must be a ConstraintLayout, which
 * getRoot returns.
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

public final class FragmentAddDeviceScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id lnlRetry; tvRetry is looked up separately from the whole root, not from inside
   * this row.
   */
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

  private FragmentAddDeviceScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout lnlRetry, @NonNull ConstraintLayout nearByLabel,
      @NonNull TextView nearByLabelText, @NonNull ProgressBar pbScanning,
      @NonNull RecyclerView rvDiscoveredDevices, @NonNull TextView tvErrorMessage,
      @NonNull TextView tvRetry) {
    this.rootView = rootView;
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
  public static FragmentAddDeviceScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDeviceScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps attachment under attachToParent; a true flag needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_add_device_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDeviceScannerBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // id is reassigned before each lookup so that, on break, it names the failing view; if
    // pbScanning is missing, the first three lookups succeed and the message names pbScanning.
    missingId: {
      id = R.id.lnlRetry;
      LinearLayout lnlRetry = rootView.findViewById(id);
      if (lnlRetry == null) {
        break missingId;
      }

      id = R.id.nearByLabel;
      ConstraintLayout nearByLabel = rootView.findViewById(id);
      if (nearByLabel == null) {
        break missingId;
      }

      id = R.id.nearByLabelText;
      TextView nearByLabelText = rootView.findViewById(id);
      if (nearByLabelText == null) {
        break missingId;
      }

      id = R.id.pbScanning;
      ProgressBar pbScanning = rootView.findViewById(id);
      if (pbScanning == null) {
        break missingId;
      }

      id = R.id.rv_discovered_devices;
      RecyclerView rvDiscoveredDevices = rootView.findViewById(id);
      if (rvDiscoveredDevices == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      TextView tvErrorMessage = rootView.findViewById(id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new FragmentAddDeviceScannerBinding((ConstraintLayout) rootView, lnlRetry, nearByLabel,
          nearByLabelText, pbScanning, rvDiscoveredDevices, tvErrorMessage, tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
