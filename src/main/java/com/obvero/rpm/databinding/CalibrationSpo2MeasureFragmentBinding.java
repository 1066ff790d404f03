/*
 * Holds typed references to the views of the calibration_spo2_measure_fragment layout, plus a
 * bindable MeasureSPO2ViewModel slot. The static inflate and bind methods pass this layout's
 * resource id to the data binding library. The library builds the concrete binding, walks the view
 * tree and hands each view it finds to the protected constructor, which stores it in a public
 * final field. Callers then reach the views through these fields and set a view model through
 * setViewModel, whose storage is left to the subclass.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.custom.CustomProcessIndicator;
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel;
import com.obvero.rpm.widgets.ECGLineChartWithZoomControl;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressFreezeWidget;
import com.obvero.rpm.widgets.StatusWidget;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;

public abstract class CalibrationSpo2MeasureFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnHtZoomIn;

  @NonNull
  public final ImageView btnHtZoomOut;

  @NonNull
  public final ECGLineChartWithZoomControl cvChart;

  @NonNull
  public final MaterialCardView cvChartContainer;

  @NonNull
  public final MaterialCardView cvHtChartContainer;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LineChart htChart;

  @NonNull
  public final CustomProcessIndicator indicator;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout lnlMeasureUser;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  @NonNull
  public final ProgressFreezeWidget progress;

  @NonNull
  public final RecyclerView rcvBodyProperties;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  @NonNull
  public final TextView tvGuest;

  @NonNull
  public final StatusWidget tvInternetStatus;

  @NonNull
  public final TextView tvUserName;

  /**
   * Read by getViewModel and assigned in the subclass's setViewModel, so it stays null until a
   * view model is set.
   */
  @Bindable
  protected MeasureSPO2ViewModel mViewModel;

  /**
   * The binding component, the root view and the count of observed fields go to ViewDataBinding,
   * followed by the views in a fixed order that the subclass's casts must match. Swapping two
   * arguments of the same type, such as the two zoom ImageViews, would still compile but wire the
   * wrong view.
   */
  protected CalibrationSpo2MeasureFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnHtZoomIn, ImageView btnHtZoomOut,
      ECGLineChartWithZoomControl cvChart, MaterialCardView cvChartContainer,
      MaterialCardView cvHtChartContainer, HealthDeviceWidget deviceView, LineChart htChart,
      CustomProcessIndicator indicator, LinearLayout linearLayout2, LinearLayout lnlMeasureUser,
      MeasureResultWidget measureDataRcv, ProgressFreezeWidget progress,
      RecyclerView rcvBodyProperties, StatusWidget tvDeviceStatus, TextView tvGuest,
      StatusWidget tvInternetStatus, TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHtZoomIn = btnHtZoomIn;
    this.btnHtZoomOut = btnHtZoomOut;
    this.cvChart = cvChart;
    this.cvChartContainer = cvChartContainer;
    this.cvHtChartContainer = cvHtChartContainer;
    this.deviceView = deviceView;
    this.htChart = htChart;
    this.indicator = indicator;
    this.linearLayout2 = linearLayout2;
    this.lnlMeasureUser = lnlMeasureUser;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.rcvBodyProperties = rcvBodyProperties;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvGuest = tvGuest;
    this.tvInternetStatus = tvInternetStatus;
    this.tvUserName = tvUserName;
  }

  /**
   * Abstract so the concrete binding decides how the view model is stored and whether a rebind is
   * requested; a null argument is allowed.
   */
  public abstract void setViewModel(@Nullable MeasureSPO2ViewModel viewModel);

  @Nullable
  public MeasureSPO2ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses whatever DataBindingUtil holds as the default component, which may be null. root supplies
   * layout parameters and receives the view only when attachToRoot is true.
   */
  @NonNull
  public static CalibrationSpo2MeasureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding.inflateInternal with this layout's resource id, so the library
   * picks the binding class it returns from that id.
   */
  @NonNull
  @Deprecated
  public static CalibrationSpo2MeasureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CalibrationSpo2MeasureFragmentBinding>inflateInternal(inflater, R.layout.calibration_spo2_measure_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CalibrationSpo2MeasureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the root view gets no container layout
   * parameters until the caller adds it somewhere.
   */
  @NonNull
  @Deprecated
  public static CalibrationSpo2MeasureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CalibrationSpo2MeasureFragmentBinding>inflateInternal(inflater, R.layout.calibration_spo2_measure_fragment, null, false, component);
  }

  /**
   * Wraps an already inflated root view of this layout instead of inflating a new tree, using the
   * default component.
   */
  public static CalibrationSpo2MeasureFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalibrationSpo2MeasureFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CalibrationSpo2MeasureFragmentBinding)bind(component, view, R.layout.calibration_spo2_measure_fragment);
  }
}
