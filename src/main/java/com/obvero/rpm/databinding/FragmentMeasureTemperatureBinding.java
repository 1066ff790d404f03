/*
 * Exposes the views of the fragment_measure_temperature layout as typed final fields and holds one
 * bindable MeasureBodyTemperatureViewModel under the variable name vm. A fragment gets an instance
 * from the inflate or bind factories and then calls setVm. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with the same layout resource, defaulting to
 * DataBindingUtil's default component. Fields are set once in the constructor, and the subclass
 * decides which views the view model drives.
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
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

public abstract class FragmentMeasureTemperatureBinding extends ViewDataBinding {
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
   * Set only by the subclass's setVm and returned by getVm. It is null until a view model is
   * supplied.
   */
  @Bindable
  protected MeasureBodyTemperatureViewModel mVm;

  /**
   * Receives views already located in the inflated hierarchy. _localFieldCount is how many
   * observable sources the subclass tracks.
   */
  protected FragmentMeasureTemperatureBinding(Object _bindingComponent, View _root,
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

  public abstract void setVm(@Nullable MeasureBodyTemperatureViewModel vm);

  @Nullable
  public MeasureBodyTemperatureViewModel getVm() {
    return mVm;
  }

  /**
   * When attachToRoot is true, the hierarchy is added to root. A null root leaves it unattached.
   */
  @NonNull
  public static FragmentMeasureTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The three-argument and deprecated four-argument forms both end in this call.
    return ViewDataBinding.<FragmentMeasureTemperatureBinding>inflateInternal(inflater, R.layout.fragment_measure_temperature, root, attachToRoot, component);
  }

  /**
   * Same as inflating with a null root and attachToRoot false.
   */
  @NonNull
  public static FragmentMeasureTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureTemperatureBinding>inflateInternal(inflater, R.layout.fragment_measure_temperature, null, false, component);
  }

  /**
   * Attaches to a hierarchy already inflated from fragment_measure_temperature instead of
   * inflating again.
   */
  public static FragmentMeasureTemperatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureTemperatureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding, which is cast to this type.
    return (FragmentMeasureTemperatureBinding)bind(component, view, R.layout.fragment_measure_temperature);
  }
}
