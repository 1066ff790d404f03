/*
 * Declares the data-binding type for the item_blood_pressure_manual_input layout: systolic and
 * diastolic TextInputEditText fields, several TextViews, a LinearLayout holder, and a bindable
 * ValidateBloodPressure variable. The concrete subclass supplies setValidateModel, while
 * getValidateModel reads the protected field that the setter fills. Every static inflate and bind
 * overload ends in ViewDataBinding with either DataBindingUtil's default component or a
 * caller-supplied one. The result is cast to this type, so callers work with the abstract class
 * rather than the implementation.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ItemBloodPressureManualInputBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText edtBpDia;

  @NonNull
  public final TextInputEditText edtBpSys;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout inputHolder;

  @NonNull
  public final TextView optional;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView validateMsg;

  /**
   * Null until a model is set; getValidateModel returns it as-is, so callers must handle null.
   */
  @Bindable
  protected ValidateBloodPressure mValidateModel;

  /**
   * _localFieldCount tells the base class how many observable fields the concrete binding tracks;
   * the remaining arguments become the public view fields.
   */
  protected ItemBloodPressureManualInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText edtBpDia, TextInputEditText edtBpSys,
      TextView header, LinearLayout inputHolder, TextView optional, TextView unitText,
      TextView validateMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBpDia = edtBpDia;
    this.edtBpSys = edtBpSys;
    this.header = header;
    this.inputHolder = inputHolder;
    this.optional = optional;
    this.unitText = unitText;
    this.validateMsg = validateMsg;
  }

  /**
   * Implementations are expected to store the model, watch it for property changes and schedule a
   * rebind so the edit texts reflect it.
   */
  public abstract void setValidateModel(@Nullable ValidateBloodPressure validateModel);

  @Nullable
  public ValidateBloodPressure getValidateModel() {
    return mValidateModel;
  }

  @NonNull
  public static ItemBloodPressureManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, but it uses DataBindingUtil's global default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBloodPressureManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns the binding for it; the generic type
    // only fixes the static return type.
    return ViewDataBinding.<ItemBloodPressureManualInputBinding>inflateInternal(inflater, R.layout.item_blood_pressure_manual_input, root, attachToRoot, component);
  }

  @NonNull
  public static ItemBloodPressureManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBloodPressureManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemBloodPressureManualInputBinding>inflateInternal(inflater, R.layout.item_blood_pressure_manual_input, null, false, component);
  }

  @NonNull
  public static ItemBloodPressureManualInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemBloodPressureManualInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding registered for this layout id, which is why the cast to
    // this type holds.
    return (ItemBloodPressureManualInputBinding)bind(component, view, R.layout.item_blood_pressure_manual_input);
  }
}
