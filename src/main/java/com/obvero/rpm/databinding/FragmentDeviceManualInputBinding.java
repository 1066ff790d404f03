/*
 * Declares the abstract data-binding class for the manual-input layout: sixteen view references
 * plus a bindable view-model slot whose setter a subclass supplies. Every static factory resolves
 * to ViewDataBinding.inflateInternal or the base bind with this layout's ID, and the overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent(). The library picks the
 * concrete subclass, whose constructor fills the view fields once.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel;
import com.obvero.rpm.widgets.CustomDateInput;
import com.obvero.rpm.widgets.CustomTimeInput;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentDeviceManualInputBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final ImageView calendar;

  @NonNull
  public final ImageView clock;

  @NonNull
  public final ConstraintLayout dateOfMeasure;

  @NonNull
  public final CardView deviceCardView;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final CustomDateInput edtDateInput;

  @NonNull
  public final CustomTimeInput edtTimeInput;

  @NonNull
  public final TextView inputGuide;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llInputDateTime;

  @NonNull
  public final RecyclerView rycManualInput;

  @NonNull
  public final Button submit;

  @NonNull
  public final ConstraintLayout timeOfMeasure;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTime;

  @Bindable
  protected DeviceManualInputViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable objects this binding may register;
   * the subclass passes its own count.
   */
  protected FragmentDeviceManualInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnCancel, ImageView calendar, ImageView clock,
      ConstraintLayout dateOfMeasure, CardView deviceCardView, HealthDeviceWidget deviceView,
      CustomDateInput edtDateInput, CustomTimeInput edtTimeInput, TextView inputGuide,
      LinearLayout llBottom, LinearLayout llInputDateTime, RecyclerView rycManualInput,
      Button submit, ConstraintLayout timeOfMeasure, TextView tvDate, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.calendar = calendar;
    this.clock = clock;
    this.dateOfMeasure = dateOfMeasure;
    this.deviceCardView = deviceCardView;
    this.deviceView = deviceView;
    this.edtDateInput = edtDateInput;
    this.edtTimeInput = edtTimeInput;
    this.inputGuide = inputGuide;
    this.llBottom = llBottom;
    this.llInputDateTime = llInputDateTime;
    this.rycManualInput = rycManualInput;
    this.submit = submit;
    this.timeOfMeasure = timeOfMeasure;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
  }

  /**
   * The implementation stores the model, marks it dirty and schedules a rebind; a null model is
   * accepted.
   */
  public abstract void setViewModel(@Nullable DeviceManualInputViewModel viewModel);

  @Nullable
  public DeviceManualInputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDeviceManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, attaching to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentDeviceManualInputBinding>inflateInternal(inflater, R.layout.fragment_device_manual_input, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form, delegating with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is never attached.
    return ViewDataBinding.<FragmentDeviceManualInputBinding>inflateInternal(inflater, R.layout.fragment_device_manual_input, null, false, component);
  }

  @NonNull
  public static FragmentDeviceManualInputBinding bind(@NonNull View view) {
    // Binds an already-inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDeviceManualInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up the binding for this layout ID; the cast assumes the view was
    // inflated from fragment_device_manual_input.
    return (FragmentDeviceManualInputBinding)bind(component, view, R.layout.fragment_device_manual_input);
  }
}
