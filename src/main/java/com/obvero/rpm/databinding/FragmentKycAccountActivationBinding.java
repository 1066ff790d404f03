/*
 * Exposes the views of an input form along with one bindable AuthenticateViewModel variable. The
 * form has date, phone and two password inputs, labels, four ConstraintLayout containers, a
 * calendar image and a next button. Like the other ViewDataBinding layouts here, the short inflate
 * and bind overloads supply DataBindingUtil.getDefaultComponent(). They forward to deprecated
 * overloads that call inflateInternal or the base bind with the fragment_kyc_account_activation
 * layout id. A subclass implements setViewModel. getViewModel returns mViewModel, which stays null
 * until a model is stored.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel;
import com.obvero.rpm.widgets.CustomDateInput;
import com.google.android.material.textfield.TextInputEditText;

public abstract class FragmentKycAccountActivationBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout advanceForm;

  @NonNull
  public final TextView advancedTv;

  @NonNull
  public final ImageView calendar;

  @NonNull
  public final ConstraintLayout csFirstName;

  @NonNull
  public final ConstraintLayout csLastName;

  @NonNull
  public final ConstraintLayout csPhone;

  @NonNull
  public final ConstraintLayout dOB;

  @NonNull
  public final TextInputEditText edtConfirmPassword;

  /**
   * Unlike the other edit fields, which are TextInputEditText, this one is a CustomDateInput, so
   * code that reads every input has to handle it separately.
   */
  @NonNull
  public final CustomDateInput edtDob;

  @NonNull
  public final TextInputEditText edtNewPassword;

  @NonNull
  public final TextInputEditText edtPhone;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView tvLastNameLabel;

  @NonNull
  public final TextView tvPasswordLabel;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final TextView tvdOBLabel;

  /**
   * The subclass's setViewModel writes this field, and getViewModel on the abstract type reads it
   * back.
   */
  @Bindable
  protected AuthenticateViewModel mViewModel;

  /**
   * Argument order must match the order the subclass passes its views; swapping two same-typed
   * arguments, such as the ConstraintLayout containers or the TextInputEditText fields, would
   * still compile but wire the wrong views.
   */
  protected FragmentKycAccountActivationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout advanceForm, TextView advancedTv, ImageView calendar,
      ConstraintLayout csFirstName, ConstraintLayout csLastName, ConstraintLayout csPhone,
      ConstraintLayout dOB, TextInputEditText edtConfirmPassword, CustomDateInput edtDob,
      TextInputEditText edtNewPassword, TextInputEditText edtPhone, ImageView logo, Button next,
      TextView tvLastNameLabel, TextView tvPasswordLabel, TextView tvPhoneLabel,
      TextView tvdOBLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advanceForm = advanceForm;
    this.advancedTv = advancedTv;
    this.calendar = calendar;
    this.csFirstName = csFirstName;
    this.csLastName = csLastName;
    this.csPhone = csPhone;
    this.dOB = dOB;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtDob = edtDob;
    this.edtNewPassword = edtNewPassword;
    this.edtPhone = edtPhone;
    this.logo = logo;
    this.next = next;
    this.tvLastNameLabel = tvLastNameLabel;
    this.tvPasswordLabel = tvPasswordLabel;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvdOBLabel = tvdOBLabel;
  }

  /**
   * Storage of the model and scheduling of the rebind are left to the concrete binding.
   */
  public abstract void setViewModel(@Nullable AuthenticateViewModel viewModel);

  @Nullable
  public AuthenticateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentKycAccountActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and leaves the four-argument overload as the one path to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycAccountActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentKycAccountActivationBinding>inflateInternal(inflater, R.layout.fragment_kyc_account_activation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycAccountActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycAccountActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is inflated detached and gets no parent-derived layout params.
    return ViewDataBinding.<FragmentKycAccountActivationBinding>inflateInternal(inflater, R.layout.fragment_kyc_account_activation, null, false, component);
  }

  public static FragmentKycAccountActivationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentKycAccountActivationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which layout the view is expected to come from; a view
    // from another layout does not match this type.
    return (FragmentKycAccountActivationBinding)bind(component, view, R.layout.fragment_kyc_account_activation);
  }
}
