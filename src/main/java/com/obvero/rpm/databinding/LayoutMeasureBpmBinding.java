/*
 * Declares the data-bound form of a blood pressure measuring screen layout: six typed widget views
 * plus a bindable view model. A concrete subclass supplies setVm and the rebinding logic, and the
 * static inflate and bind methods create that subclass through the ViewDataBinding helpers for the
 * layout_measure_bpm resource. The overloads without a component argument pass DataBindingUtil's
 * default component, while the ones that take a component are marked deprecated.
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
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

public abstract class LayoutMeasureBpmBinding extends ViewDataBinding {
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
   * The view model is kept as a field so getVm can return it; it stays null until setVm is called.
   */
  @Bindable
  protected MeasureBaseViewModel mVm;

  /**
   * The widget views are handed in already found by the subclass, so these fields are set once and
   * never change.
   */
  protected LayoutMeasureBpmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MeasureButtonWidget buttonGroups, HealthDeviceWidget deviceView, LinearLayout linearLayout2,
      MeasureResultWidget measureDataRcv, ProgressWidget progress, StatusWidget tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.deviceView = deviceView;
    this.linearLayout2 = linearLayout2;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * Abstract because storing the model and scheduling a rebind belong to the concrete subclass.
   */
  public abstract void setVm(@Nullable MeasureBaseViewModel vm);

  @Nullable
  public MeasureBaseViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutMeasureBpmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root, so root must then be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasureBpmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding built for it, cast to this
    // type.
    return ViewDataBinding.<LayoutMeasureBpmBinding>inflateInternal(inflater, R.layout.layout_measure_bpm, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMeasureBpmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasureBpmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This variant never attaches, passing a null root and false.
    return ViewDataBinding.<LayoutMeasureBpmBinding>inflateInternal(inflater, R.layout.layout_measure_bpm, null, false, component);
  }

  public static LayoutMeasureBpmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMeasureBpmBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the lookup can check that the view was inflated from this layout
    // before the result is cast.
    return (LayoutMeasureBpmBinding)bind(component, view, R.layout.layout_measure_bpm);
  }
}
