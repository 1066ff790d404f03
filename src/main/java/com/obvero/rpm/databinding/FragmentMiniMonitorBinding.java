/*
 * Holds direct references to the views of the mini monitor layout, which is rooted at a
 * NestedScrollView and contains two LineChart charts with zoom buttons, two RecyclerViews, action
 * buttons and status text views. inflate creates the layout and hands its root to bind. bind finds
 * each view by id and throws NullPointerException naming the first id it cannot find, and it calls
 * the private constructor only once every lookup succeeds. The included scan-device layout is
 * exposed as its own ItemScanDeviceBinding instead of a plain view.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class FragmentMiniMonitorBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the passed view to NestedScrollView before
   * storing it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnFinishMeasure;

  @NonNull
  public final ImageView btnHtZoomIn;

  @NonNull
  public final ImageView btnHtZoomOut;

  @NonNull
  public final MaterialButton btnRealtimeMeasure;

  @NonNull
  public final ImageView btnZoomIn;

  @NonNull
  public final ImageView btnZoomOut;

  @NonNull
  public final LineChart cvChart;

  @NonNull
  public final MaterialCardView cvChartContainer;

  @NonNull
  public final LineChart htChart;

  /**
   * Wraps the view with id include_layout, built by ItemScanDeviceBinding.bind inside bind.
   */
  @NonNull
  public final ItemScanDeviceBinding includeLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout lnlMeasureUser;

  @NonNull
  public final RecyclerView rcvBodyProperties;

  /**
   * Found through the id rv_info, so a lookup failure reports that id name rather than the field
   * name.
   */
  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final TextView tvGuest;

  @NonNull
  public final TextView tvInternetStatus;

  @NonNull
  public final TextView tvMeasureStatus;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private so instances come only from bind, after every lookup has returned a non-null view.
   */
  private FragmentMiniMonitorBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnFinishMeasure, @NonNull ImageView btnHtZoomIn,
      @NonNull ImageView btnHtZoomOut, @NonNull MaterialButton btnRealtimeMeasure,
      @NonNull ImageView btnZoomIn, @NonNull ImageView btnZoomOut, @NonNull LineChart cvChart,
      @NonNull MaterialCardView cvChartContainer, @NonNull LineChart htChart,
      @NonNull ItemScanDeviceBinding includeLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout lnlMeasureUser, @NonNull RecyclerView rcvBodyProperties,
      @NonNull RecyclerView rvInfo, @NonNull TextView tvGuest, @NonNull TextView tvInternetStatus,
      @NonNull TextView tvMeasureStatus, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnFinishMeasure = btnFinishMeasure;
    this.btnHtZoomIn = btnHtZoomIn;
    this.btnHtZoomOut = btnHtZoomOut;
    this.btnRealtimeMeasure = btnRealtimeMeasure;
    this.btnZoomIn = btnZoomIn;
    this.btnZoomOut = btnZoomOut;
    this.cvChart = cvChart;
    this.cvChartContainer = cvChartContainer;
    this.htChart = htChart;
    this.includeLayout = includeLayout;
    this.linearLayout2 = linearLayout2;
    this.lnlMeasureUser = lnlMeasureUser;
    this.rcvBodyProperties = rcvBodyProperties;
    this.rvInfo = rvInfo;
    this.tvGuest = tvGuest;
    this.tvInternetStatus = tvInternetStatus;
    this.tvMeasureStatus = tvMeasureStatus;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMiniMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMiniMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself, not the parent,
    // which is what bind needs; attaching is done separately with addView.
    View root = inflater.inflate(R.layout.fragment_mini_monitor, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMiniMonitorBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the lookup.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call while id still holds
    // the id that was not found.
    missingId: {
      id = R.id.btnFinishMeasure;
      MaterialButton btnFinishMeasure = rootView.findViewById(id);
      if (btnFinishMeasure == null) {
        break missingId;
      }

      id = R.id.btnHtZoomIn;
      ImageView btnHtZoomIn = rootView.findViewById(id);
      if (btnHtZoomIn == null) {
        break missingId;
      }

      id = R.id.btnHtZoomOut;
      ImageView btnHtZoomOut = rootView.findViewById(id);
      if (btnHtZoomOut == null) {
        break missingId;
      }

      id = R.id.btnRealtimeMeasure;
      MaterialButton btnRealtimeMeasure = rootView.findViewById(id);
      if (btnRealtimeMeasure == null) {
        break missingId;
      }

      id = R.id.btnZoomIn;
      ImageView btnZoomIn = rootView.findViewById(id);
      if (btnZoomIn == null) {
        break missingId;
      }

      id = R.id.btnZoomOut;
      ImageView btnZoomOut = rootView.findViewById(id);
      if (btnZoomOut == null) {
        break missingId;
      }

      id = R.id.cvChart;
      LineChart cvChart = rootView.findViewById(id);
      if (cvChart == null) {
        break missingId;
      }

      id = R.id.cvChartContainer;
      MaterialCardView cvChartContainer = rootView.findViewById(id);
      if (cvChartContainer == null) {
        break missingId;
      }

      id = R.id.htChart;
      LineChart htChart = rootView.findViewById(id);
      if (htChart == null) {
        break missingId;
      }

      id = R.id.include_layout;
      // Looked up as a plain View because it is handed to ItemScanDeviceBinding.bind and not
      // stored directly.
      View includeLayout = rootView.findViewById(id);
      if (includeLayout == null) {
        break missingId;
      }
      // The included view is wrapped here before the lookups for the views after it continue.
      ItemScanDeviceBinding binding_includeLayout = ItemScanDeviceBinding.bind(includeLayout);

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.lnlMeasureUser;
      LinearLayout lnlMeasureUser = rootView.findViewById(id);
      if (lnlMeasureUser == null) {
        break missingId;
      }

      id = R.id.rcvBodyProperties;
      RecyclerView rcvBodyProperties = rootView.findViewById(id);
      if (rcvBodyProperties == null) {
        break missingId;
      }

      id = R.id.rv_info;
      RecyclerView rvInfo = rootView.findViewById(id);
      if (rvInfo == null) {
        break missingId;
      }

      id = R.id.tvGuest;
      TextView tvGuest = rootView.findViewById(id);
      if (tvGuest == null) {
        break missingId;
      }

      id = R.id.tvInternetStatus;
      TextView tvInternetStatus = rootView.findViewById(id);
      if (tvInternetStatus == null) {
        break missingId;
      }

      id = R.id.tvMeasureStatus;
      TextView tvMeasureStatus = rootView.findViewById(id);
      if (tvMeasureStatus == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast requires rootView to be a NestedScrollView, as the layout root is; any other view
      // type throws ClassCastException.
      return new FragmentMiniMonitorBinding((NestedScrollView) rootView, btnFinishMeasure,
          btnHtZoomIn, btnHtZoomOut, btnRealtimeMeasure, btnZoomIn, btnZoomOut, cvChart,
          cvChartContainer, htChart, binding_includeLayout, linearLayout2, lnlMeasureUser,
          rcvBodyProperties, rvInfo, tvGuest, tvInternetStatus, tvMeasureStatus, tvUserName);
    }
    // Reached only through a break; getResourceName turns the failed numeric id into its resource
    // name, so a missing tvGuest gives a message ending in id/tvGuest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
