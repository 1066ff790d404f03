/*
 * Declares the view fields and the SpirometerViewModel variable for the spirometer measurement
 * layout, plus static helpers that inflate or bind R.layout.layout_measure_spirometer. Overloads
 * without a component argument delegate to the component-taking versions with
 * DataBindingUtil.getDefaultComponent(). The constructor stores the views it is given, and a
 * subclass implements setVm to store the view model and schedule a rebind.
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
import com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

public abstract class LayoutMeasureSpirometerBinding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  @NonNull
  public final ProgressWidget progress;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  /**
   * Holds the bound view model; it is null until setVm runs, and getVm returns exactly this value.
   */
  @Bindable
  protected SpirometerViewModel mVm;

  /**
   * The caller passes views already taken from the inflated hierarchy. They are assigned once
   * here, so each field keeps the same view for the binding's lifetime.
   */
  protected LayoutMeasureSpirometerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MeasureButtonWidget buttonGroups, HealthDeviceWidget deviceView,
      LinearLayout linearLayout2, MeasureResultWidget measureDataRcv, ProgressWidget progress,
      StatusWidget tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.deviceView = deviceView;
    this.linearLayout2 = linearLayout2;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * Implementations must accept null, which unbinds the view model.
   */
  public abstract void setVm(@Nullable SpirometerViewModel vm);

  @Nullable
  public SpirometerViewModel getVm() {
    return mVm;
  }

  /**
   * root may be null; when attachToRoot is true, the inflated tree is added to root.
   */
  @NonNull
  public static LayoutMeasureSpirometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasureSpirometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The spirometer layout ID selects which XML is inflated; the result is typed as this binding.
    return ViewDataBinding.<LayoutMeasureSpirometerBinding>inflateInternal(inflater, R.layout.layout_measure_spirometer, root, attachToRoot, component);
  }

  /**
   * No parent is supplied and nothing is attached; the caller places the returned root view.
   */
  @NonNull
  public static LayoutMeasureSpirometerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasureSpirometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMeasureSpirometerBinding>inflateInternal(inflater, R.layout.layout_measure_spirometer, null, false, component);
  }

  /**
   * Use this when the layout was inflated elsewhere; it binds the existing view tree instead of
   * creating one.
   */
  public static LayoutMeasureSpirometerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMeasureSpirometerBinding bind(@NonNull View view, @Nullable Object component) {
    // The shared bind step returns a general binding, which is cast to this spirometer type.
    return (LayoutMeasureSpirometerBinding)bind(component, view, R.layout.layout_measure_spirometer);
  }
}
