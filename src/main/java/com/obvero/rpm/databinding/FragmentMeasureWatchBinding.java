/*
 * Declares the view fields and factory methods for the watch measurement layout,
 * R.layout.fragment_measure_watch, and leaves the view-model wiring to a subclass. Every static
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * that layout id. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 * FragmentMeasureWatchBindingImpl supplies setViewModel, which writes mViewModel and schedules a
 * rebind, while getViewModel here only reads that field.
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
import com.obvero.rpm.ui.measure_watch.MeasureWatchViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

public abstract class FragmentMeasureWatchBinding extends ViewDataBinding {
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
   * Written by the subclass setter and null until a model is set.
   */
  @Bindable
  protected MeasureWatchViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks;
   * FragmentMeasureWatchBindingImpl passes 1 for its one LiveData.
   */
  protected FragmentMeasureWatchBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Implementations store the model in mViewModel and request a rebind, as
   * FragmentMeasureWatchBindingImpl does by setting flag 0x2.
   */
  public abstract void setViewModel(@Nullable MeasureWatchViewModel viewModel);

  @Nullable
  public MeasureWatchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentMeasureWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers without a binding component get the default one from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureWatchBinding>inflateInternal(inflater, R.layout.fragment_measure_watch, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMeasureWatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureWatchBinding>inflateInternal(inflater, R.layout.fragment_measure_watch, null, false, component);
  }

  @NonNull
  public static FragmentMeasureWatchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureWatchBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must be the root of a fragment_measure_watch
    // layout.
    return (FragmentMeasureWatchBinding)bind(component, view, R.layout.fragment_measure_watch);
  }
}
