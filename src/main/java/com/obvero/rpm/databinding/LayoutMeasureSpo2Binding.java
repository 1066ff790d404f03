/*
 * Declares the views and the MeasureSPO2ViewModel variable for the SpO2 measurement layout, and
 * provides static helpers that inflate or bind R.layout.layout_measure_spo2. Compared with the
 * other measurement layouts, it adds a chart widget and its MaterialCardView container and uses a
 * ProgressFreezeWidget for progress. The variable is named viewModel, not vm. Overloads without a
 * component delegate with DataBindingUtil.getDefaultComponent(), and a subclass implements
 * setViewModel.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel;
import com.obvero.rpm.widgets.ECGLineChartWithZoomControl;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressFreezeWidget;
import com.obvero.rpm.widgets.StatusWidget;
import com.google.android.material.card.MaterialCardView;

public abstract class LayoutMeasureSpo2Binding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  /**
   * The zoomable chart; cvChartContainer is the card that holds it in the layout.
   */
  @NonNull
  public final ECGLineChartWithZoomControl cvChart;

  @NonNull
  public final MaterialCardView cvChartContainer;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  /**
   * Typed as ProgressFreezeWidget, unlike the ProgressWidget used by the other measurement
   * layouts.
   */
  @NonNull
  public final ProgressFreezeWidget progress;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  /**
   * Null until setViewModel is called; callers read it through getViewModel.
   */
  @Bindable
  protected MeasureSPO2ViewModel mViewModel;

  /**
   * The eight views arrive already cast from the inflated tree and are stored once in final
   * fields; _localFieldCount tells the superclass how many observable fields the subclass watches.
   */
  protected LayoutMeasureSpo2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      MeasureButtonWidget buttonGroups, ECGLineChartWithZoomControl cvChart,
      MaterialCardView cvChartContainer, HealthDeviceWidget deviceView, LinearLayout linearLayout2,
      MeasureResultWidget measureDataRcv, ProgressFreezeWidget progress,
      StatusWidget tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.cvChart = cvChart;
    this.cvChartContainer = cvChartContainer;
    this.deviceView = deviceView;
    this.linearLayout2 = linearLayout2;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * Implementations store the view model in mViewModel; passing null is allowed.
   */
  public abstract void setViewModel(@Nullable MeasureSPO2ViewModel viewModel);

  @Nullable
  public MeasureSPO2ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When attachToRoot is true the inflated tree is added to root; otherwise root, which may be
   * null, only informs layout parameters.
   */
  @NonNull
  public static LayoutMeasureSpo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasureSpo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMeasureSpo2Binding>inflateInternal(inflater, R.layout.layout_measure_spo2, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent or attachment, leaving the caller to add the returned root view to a
   * container.
   */
  @NonNull
  public static LayoutMeasureSpo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasureSpo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMeasureSpo2Binding>inflateInternal(inflater, R.layout.layout_measure_spo2, null, false, component);
  }

  /**
   * Binds an existing view tree of this layout rather than inflating a new one.
   */
  public static LayoutMeasureSpo2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMeasureSpo2Binding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind result for the SpO2 layout ID is cast to this type.
    return (LayoutMeasureSpo2Binding)bind(component, view, R.layout.layout_measure_spo2);
  }
}
