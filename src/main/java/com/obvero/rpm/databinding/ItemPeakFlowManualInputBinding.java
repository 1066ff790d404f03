/*
 * Declares the binding for the item_peak_flow_manual_input layout, a manual entry form. It has
 * five text inputs, each paired with an Optional text, a UnitText text and its own ll container,
 * plus layout rows and a validation message view. One bindable ValidatePeakFlow model is held for
 * the concrete subclass to feed into the views. Every inflate and bind overload goes through
 * ViewDataBinding's helpers with this layout id, using DataBindingUtil's default component unless
 * one is passed.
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
import com.obvero.rpm.ui.device_manual_input.adapter.ValidatePeakFlow;
import com.google.android.material.textfield.TextInputEditText;

public abstract class ItemPeakFlowManualInputBinding extends ViewDataBinding {
  /**
   * The five inputs edtFef2575, edtFev1, edtFev6, edtFvc and edtPef each have matching Optional
   * and UnitText text views and an ll container with the same suffix.
   */
  @NonNull
  public final TextInputEditText edtFef2575;

  @NonNull
  public final TextInputEditText edtFev1;

  @NonNull
  public final TextInputEditText edtFev6;

  @NonNull
  public final TextInputEditText edtFvc;

  @NonNull
  public final TextInputEditText edtPef;

  @NonNull
  public final TextView fef2575Optional;

  @NonNull
  public final TextView fef2575UnitText;

  @NonNull
  public final TextView fev1Optional;

  @NonNull
  public final TextView fev1UnitText;

  @NonNull
  public final TextView fev6Optional;

  @NonNull
  public final TextView fev6UnitText;

  @NonNull
  public final TextView fvcOptional;

  @NonNull
  public final TextView fvcUnitText;

  @NonNull
  public final LinearLayout llFef2575;

  @NonNull
  public final LinearLayout llFev1;

  @NonNull
  public final LinearLayout llFev6;

  @NonNull
  public final LinearLayout llFvc;

  /**
   * llInputHolder and llLine1 to llLine3 are further LinearLayouts whose arrangement comes from
   * the layout, not from this class.
   */
  @NonNull
  public final LinearLayout llInputHolder;

  @NonNull
  public final LinearLayout llLine1;

  @NonNull
  public final LinearLayout llLine2;

  @NonNull
  public final LinearLayout llLine3;

  @NonNull
  public final LinearLayout llPef;

  @NonNull
  public final TextView pefOptional;

  @NonNull
  public final TextView pefUnitText;

  /**
   * Exposed like the other fields; this class never writes to it.
   */
  @NonNull
  public final TextView validateMsg;

  /**
   * Null until setValidateModel is called on the concrete subclass; getValidateModel returns it
   * unchanged.
   */
  @Bindable
  protected ValidatePeakFlow mValidateModel;

  /**
   * Parameters arrive in alphabetical field order and are assigned one to one. Adding or removing
   * a view means changing this signature and every subclass call to it in the same order.
   */
  protected ItemPeakFlowManualInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText edtFef2575, TextInputEditText edtFev1,
      TextInputEditText edtFev6, TextInputEditText edtFvc, TextInputEditText edtPef,
      TextView fef2575Optional, TextView fef2575UnitText, TextView fev1Optional,
      TextView fev1UnitText, TextView fev6Optional, TextView fev6UnitText, TextView fvcOptional,
      TextView fvcUnitText, LinearLayout llFef2575, LinearLayout llFev1, LinearLayout llFev6,
      LinearLayout llFvc, LinearLayout llInputHolder, LinearLayout llLine1, LinearLayout llLine2,
      LinearLayout llLine3, LinearLayout llPef, TextView pefOptional, TextView pefUnitText,
      TextView validateMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtFef2575 = edtFef2575;
    this.edtFev1 = edtFev1;
    this.edtFev6 = edtFev6;
    this.edtFvc = edtFvc;
    this.edtPef = edtPef;
    this.fef2575Optional = fef2575Optional;
    this.fef2575UnitText = fef2575UnitText;
    this.fev1Optional = fev1Optional;
    this.fev1UnitText = fev1UnitText;
    this.fev6Optional = fev6Optional;
    this.fev6UnitText = fev6UnitText;
    this.fvcOptional = fvcOptional;
    this.fvcUnitText = fvcUnitText;
    this.llFef2575 = llFef2575;
    this.llFev1 = llFev1;
    this.llFev6 = llFev6;
    this.llFvc = llFvc;
    this.llInputHolder = llInputHolder;
    this.llLine1 = llLine1;
    this.llLine2 = llLine2;
    this.llLine3 = llLine3;
    this.llPef = llPef;
    this.pefOptional = pefOptional;
    this.pefUnitText = pefUnitText;
    this.validateMsg = validateMsg;
  }

  /**
   * Implemented by the concrete subclass, which decides how the model reaches the views.
   */
  public abstract void setValidateModel(@Nullable ValidatePeakFlow ValidateModel);

  @Nullable
  public ValidatePeakFlow getValidateModel() {
    return mValidateModel;
  }

  @NonNull
  public static ItemPeakFlowManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, then goes through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPeakFlowManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated overload that every three-argument inflate call reaches; root and attachToRoot
    // are passed straight to inflateInternal.
    return ViewDataBinding.<ItemPeakFlowManualInputBinding>inflateInternal(inflater, R.layout.item_peak_flow_manual_input, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPeakFlowManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPeakFlowManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null root and no attach.
    return ViewDataBinding.<ItemPeakFlowManualInputBinding>inflateInternal(inflater, R.layout.item_peak_flow_manual_input, null, false, component);
  }

  public static ItemPeakFlowManualInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPeakFlowManualInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from item_peak_flow_manual_input.
    return (ItemPeakFlowManualInputBinding)bind(component, view, R.layout.item_peak_flow_manual_input);
  }
}
