/*
 * Declares the view fields and the viewModel variable of the data-binding form of the
 * fragment_calibration_holter layout. The concrete FragmentCalibrationHolterBindingImpl extends
 * this class, filling the nine view fields through the protected constructor and implementing
 * setViewModel. Instances are obtained through inflateInternal or bind. Overloads without a
 * component argument use DataBindingUtil's default component.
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
import com.obvero.rpm.ui.calib_holter.HolterCalibViewModel;
import com.obvero.rpm.ui.custom.CustomProcessIndicator;
import com.obvero.rpm.widgets.ECGLineChartWithZoomControl;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;
import com.google.android.material.card.MaterialCardView;

public abstract class FragmentCalibrationHolterBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvChartContainer;

  @NonNull
  public final ECGLineChartWithZoomControl cvPpg;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final CustomProcessIndicator indicator;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  @NonNull
  public final ProgressWidget progress;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  @NonNull
  public final StatusWidget tvInternetStatus;

  /**
   * This is the backing field for the viewModel variable. It stays null until setViewModel is
   * called, and only the concrete subclass assigns it.
   */
  @Bindable
  protected HolterCalibViewModel mViewModel;

  /**
   * Arguments arrive in the order the subclass unpacks them from its bindings array, and
   * _localFieldCount is forwarded to ViewDataBinding as the count of observed fields.
   */
  protected FragmentCalibrationHolterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView cvChartContainer, ECGLineChartWithZoomControl cvPpg,
      HealthDeviceWidget deviceView, CustomProcessIndicator indicator, LinearLayout linearLayout2,
      MeasureResultWidget measureDataRcv, ProgressWidget progress, StatusWidget tvDeviceStatus,
      StatusWidget tvInternetStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvChartContainer = cvChartContainer;
    this.cvPpg = cvPpg;
    this.deviceView = deviceView;
    this.indicator = indicator;
    this.linearLayout2 = linearLayout2;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvInternetStatus = tvInternetStatus;
  }

  /**
   * The subclass implements this. In the shown implementation it only stores the value, so calling
   * it does not by itself refresh any view.
   */
  public abstract void setViewModel(@Nullable HolterCalibViewModel viewModel);

  @Nullable
  public HolterCalibViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCalibrationHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalibrationHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here or in the two-argument form below, and root and attachToRoot
    // reach inflateInternal unchanged.
    return ViewDataBinding.<FragmentCalibrationHolterBinding>inflateInternal(inflater, R.layout.fragment_calibration_holter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCalibrationHolterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCalibrationHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCalibrationHolterBinding>inflateInternal(inflater, R.layout.fragment_calibration_holter, null, false, component);
  }

  public static FragmentCalibrationHolterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCalibrationHolterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the generic ViewDataBinding returned by bind to this type, for the
    // fragment_calibration_holter layout.
    return (FragmentCalibrationHolterBinding)bind(component, view, R.layout.fragment_calibration_holter);
  }
}
