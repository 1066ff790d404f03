/*
 * Defines the typed view fields and the two bindable model slots of the SpO2 calibration layout,
 * along with static factories that inflate that layout or bind an existing view of it. Each
 * overload without a component passes DataBindingUtil.getDefaultComponent() to its deprecated
 * twin. For inflate, that twin calls ViewDataBinding.inflateInternal with
 * R.layout.calibration_spo2_fragment; bind follows the same pattern for a view that is already
 * inflated. The model setters are abstract, so assigning mValidateModel or mViewModel directly
 * skips whatever the implementing setter does, such as scheduling a rebind.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2ViewModel;
import com.obvero.rpm.ui.custom.CustomProcessIndicator;
import com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure;

/**
 * Data binding base for calibration_spo2_fragment; the blood pressure fields are bound two-way to
 * validateModel.
 */
public abstract class CalibrationSpo2FragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView bpMsg;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputEditText edtBpDia;

  @NonNull
  public final TextInputEditText edtBpSys;

  @NonNull
  public final CustomProcessIndicator indicator;

  @NonNull
  public final RecyclerView rycCalibration;

  @NonNull
  public final TextView validateMsg;

  /**
   * Read by the two-way text bindings of the blood pressure fields; it stays null until
   * setValidateModel is called.
   */
  @Bindable
  protected ValidateBloodPressure mValidateModel;

  /**
   * Kept only for getViewModel; no layout expression reads it.
   */
  @Bindable
  protected CalibrationSPO2ViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed objects; the view references are
   * stored exactly as given.
   */
  protected CalibrationSpo2FragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bpMsg, MaterialButton btnAdd, MaterialButton btnSubmit,
      TextInputEditText edtBpDia, TextInputEditText edtBpSys, CustomProcessIndicator indicator,
      RecyclerView rycCalibration, TextView validateMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bpMsg = bpMsg;
    this.btnAdd = btnAdd;
    this.btnSubmit = btnSubmit;
    this.edtBpDia = edtBpDia;
    this.edtBpSys = edtBpSys;
    this.indicator = indicator;
    this.rycCalibration = rycCalibration;
    this.validateMsg = validateMsg;
  }

  /**
   * Implementations decide whether assigning a model registers it and schedules a rebind.
   */
  public abstract void setValidateModel(@Nullable ValidateBloodPressure validateModel);

  @Nullable
  public ValidateBloodPressure getValidateModel() {
    return mValidateModel;
  }

  public abstract void setViewModel(@Nullable CalibrationSPO2ViewModel viewModel);

  @Nullable
  public CalibrationSPO2ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static CalibrationSpo2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CalibrationSpo2FragmentBinding>inflateInternal(inflater, R.layout.calibration_spo2_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CalibrationSpo2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the returned root is detached.
    return ViewDataBinding.<CalibrationSpo2FragmentBinding>inflateInternal(inflater, R.layout.calibration_spo2_fragment, null, false, component);
  }

  @NonNull
  public static CalibrationSpo2FragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalibrationSpo2FragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from calibration_spo2_fragment, because bind looks
    // up the binding class by that layout id.
    return (CalibrationSpo2FragmentBinding)bind(component, view, R.layout.calibration_spo2_fragment);
  }
}
