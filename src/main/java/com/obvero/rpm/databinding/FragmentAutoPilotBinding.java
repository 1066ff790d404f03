/*
 * Holds typed references to the nine child views of the fragment_auto_pilot layout, whose root is
 * a NestedScrollView. Inflation goes through the three-argument inflate, which produces the root
 * without attaching it and then calls bind. bind fetches each view by id in a fixed order and
 * builds the binding only once all of them are found.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obvero.rpm.R;

public final class FragmentAutoPilotBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LottieAnimationView animLottie;

  @NonNull
  public final LinearLayout lnlScanning;

  @NonNull
  public final RecyclerView rcvDevices;

  @NonNull
  public final RecyclerView rcvDoneDevices;

  @NonNull
  public final TextView tvAlertMessage;

  @NonNull
  public final TextView tvDoneDevicesLabel;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvScanning;

  @NonNull
  public final WebView wvContent;

  private FragmentAutoPilotBinding(@NonNull NestedScrollView rootView,
      @NonNull LottieAnimationView animLottie, @NonNull LinearLayout lnlScanning,
      @NonNull RecyclerView rcvDevices, @NonNull RecyclerView rcvDoneDevices,
      @NonNull TextView tvAlertMessage, @NonNull TextView tvDoneDevicesLabel,
      @NonNull TextView tvDuration, @NonNull TextView tvScanning, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.animLottie = animLottie;
    this.lnlScanning = lnlScanning;
    this.rcvDevices = rcvDevices;
    this.rcvDoneDevices = rcvDoneDevices;
    this.tvAlertMessage = tvAlertMessage;
    this.tvDoneDevicesLabel = tvDoneDevicesLabel;
    this.tvDuration = tvDuration;
    this.tvScanning = tvScanning;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoPilotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached, with no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoPilotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auto_pilot, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and a null parent here throws, so callers that
      // attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoPilotBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the error path
    // below. At that point id holds the id of the lookup that failed.
    missingId: {
      id = R.id.animLottie;
      LottieAnimationView animLottie = rootView.findViewById(id);
      if (animLottie == null) {
        break missingId;
      }

      id = R.id.lnlScanning;
      LinearLayout lnlScanning = rootView.findViewById(id);
      if (lnlScanning == null) {
        break missingId;
      }

      id = R.id.rcvDevices;
      RecyclerView rcvDevices = rootView.findViewById(id);
      if (rcvDevices == null) {
        break missingId;
      }

      id = R.id.rcvDoneDevices;
      RecyclerView rcvDoneDevices = rootView.findViewById(id);
      if (rcvDoneDevices == null) {
        break missingId;
      }

      id = R.id.tvAlertMessage;
      TextView tvAlertMessage = rootView.findViewById(id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      id = R.id.tvDoneDevicesLabel;
      TextView tvDoneDevicesLabel = rootView.findViewById(id);
      if (tvDoneDevicesLabel == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvScanning;
      TextView tvScanning = rootView.findViewById(id);
      if (tvScanning == null) {
        break missingId;
      }

      id = R.id.wvContent;
      // Here wvContent is typed as WebView, while the binding for fragment_agentweb types a view
      // with the same id name as LinearLayout, because each binding follows the view type in its
      // own layout.
      WebView wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind must be given this layout's root; a root
      // that is not a NestedScrollView throws ClassCastException.
      return new FragmentAutoPilotBinding((NestedScrollView) rootView, animLottie, lnlScanning,
          rcvDevices, rcvDoneDevices, tvAlertMessage, tvDoneDevicesLabel, tvDuration, tvScanning,
          wvContent);
    }
    // For example, if lnlScanning is absent, id still holds R.id.lnlScanning, its full resource
    // name is resolved and the exception names that view; the views after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
