/*
 * Declares the typed view fields and the PedometerViewModel variable for the pedometer measurement
 * layout, along with static factories that inflate or bind that layout. Each overload without a
 * component forwards to its component-taking form with DataBindingUtil.getDefaultComponent(), and
 * those forms call ViewDataBinding with R.layout.layout_measure_pedometer. A subclass supplies the
 * views through the constructor and implements setVm.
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
import com.obvero.rpm.ui.measure_pedometer.PedometerViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

public abstract class LayoutMeasurePedometerBinding extends ViewDataBinding {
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
   * Stays null until the subclass's setVm stores a view model; getVm returns it unchanged.
   */
  @Bindable
  protected PedometerViewModel mVm;

  /**
   * _localFieldCount is the number of observable fields the subclass will watch. The six views
   * arrive already cast from the inflated tree and are stored once, so the same instances last for
   * the binding's lifetime.
   */
  protected LayoutMeasurePedometerBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Implementations store the view model in mVm and schedule a rebind; null is allowed.
   */
  public abstract void setVm(@Nullable PedometerViewModel vm);

  @Nullable
  public PedometerViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root is used only for
   * layout parameters and may be null.
   */
  @NonNull
  public static LayoutMeasurePedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasurePedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutMeasurePedometerBinding>inflateInternal(inflater, R.layout.layout_measure_pedometer, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMeasurePedometerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMeasurePedometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutMeasurePedometerBinding>inflateInternal(inflater, R.layout.layout_measure_pedometer, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static LayoutMeasurePedometerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMeasurePedometerBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the shared bind step is cast to this type for the pedometer layout ID.
    return (LayoutMeasurePedometerBinding)bind(component, view, R.layout.layout_measure_pedometer);
  }
}
