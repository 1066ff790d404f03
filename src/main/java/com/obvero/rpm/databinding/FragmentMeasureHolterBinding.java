/*
 * Exposes the views of the fragment_measure_holter layout as typed final fields and carries one
 * bindable MeasureBaseViewModel, so a fragment can inflate or attach the layout and then hand it a
 * view model. Every static factory ends in ViewDataBinding.inflateInternal or bind with the same
 * layout resource. When no component is given, the default binding component is used. The fields
 * are assigned once in the constructor. The subclass supplies setViewModel and decides which views
 * the view model drives.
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
import com.obvero.rpm.widgets.ECGLineChartWithZoomControl;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

public abstract class FragmentMeasureHolterBinding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  @NonNull
  public final ECGLineChartWithZoomControl cvEcg;

  @NonNull
  public final ECGLineChartWithZoomControl cvPpg;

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
   * Written only through setViewModel in the subclass and read back by getViewModel. It stays null
   * until a view model is supplied.
   */
  @Bindable
  protected MeasureBaseViewModel mViewModel;

  /**
   * Receives views already located in the inflated hierarchy. _localFieldCount tells the base
   * class how many observable sources the subclass will track.
   */
  protected FragmentMeasureHolterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MeasureButtonWidget buttonGroups, ECGLineChartWithZoomControl cvEcg,
      ECGLineChartWithZoomControl cvPpg, HealthDeviceWidget deviceView, LinearLayout linearLayout2,
      MeasureResultWidget measureDataRcv, ProgressWidget progress, StatusWidget tvDeviceStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.cvEcg = cvEcg;
    this.cvPpg = cvPpg;
    this.deviceView = deviceView;
    this.linearLayout2 = linearLayout2;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  public abstract void setViewModel(@Nullable MeasureBaseViewModel viewModel);

  @Nullable
  public MeasureBaseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true, the inflated hierarchy is added to root. With a null root nothing is
   * attached.
   */
  @NonNull
  public static FragmentMeasureHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both the plain and the component-taking forms end here, differing only in which binding
    // component is passed.
    return ViewDataBinding.<FragmentMeasureHolterBinding>inflateInternal(inflater, R.layout.fragment_measure_holter, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, the same as passing a null root and attachToRoot false.
   */
  @NonNull
  public static FragmentMeasureHolterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureHolterBinding>inflateInternal(inflater, R.layout.fragment_measure_holter, null, false, component);
  }

  /**
   * Binds to a hierarchy already inflated from fragment_measure_holter instead of inflating a new
   * one.
   */
  public static FragmentMeasureHolterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureHolterBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for the layout id, so it is cast to this type.
    return (FragmentMeasureHolterBinding)bind(component, view, R.layout.fragment_measure_holter);
  }
}
