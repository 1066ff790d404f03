/*
 * Abstract binding for the reset-password screen. It exposes the views of
 * fragment_kyc_reset_password as final fields, including phone, date-of-birth, new-password and
 * confirm-password inputs, two toggle images and a next button, and it holds a
 * ResetPasswordViewModel for a subclass to bind. Instances come from the static inflate or bind
 * factories, all of which point at the same layout resource. After that, setViewModel attaches the
 * model.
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
import com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel;
import com.obvero.rpm.widgets.CustomDateInput;
import com.google.android.material.textfield.TextInputEditText;

public abstract class FragmentKycResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout advanceForm;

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

  @NonNull
  public final CustomDateInput edtDob;

  @NonNull
  public final TextInputEditText edtNewPassword;

  @NonNull
  public final TextInputEditText edtPhone;

  @NonNull
  public final ImageView imvToggle;

  @NonNull
  public final ImageView imvToggleConfirm;

  @NonNull
  public final LinearLayout llViaOtp;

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
   * Null until setViewModel stores a value. getViewModel returns it unchanged.
   */
  @Bindable
  protected ResetPasswordViewModel mViewModel;

  /**
   * Receives views that a concrete subclass has already located, and only stores them. The local
   * field count is handed to the base class as the number of observable values that the subclass
   * tracks.
   */
  protected FragmentKycResetPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout advanceForm, ImageView calendar,
      ConstraintLayout csFirstName, ConstraintLayout csLastName, ConstraintLayout csPhone,
      ConstraintLayout dOB, TextInputEditText edtConfirmPassword, CustomDateInput edtDob,
      TextInputEditText edtNewPassword, TextInputEditText edtPhone, ImageView imvToggle,
      ImageView imvToggleConfirm, LinearLayout llViaOtp, Button next, TextView tvLastNameLabel,
      TextView tvPasswordLabel, TextView tvPhoneLabel, TextView tvdOBLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advanceForm = advanceForm;
    this.calendar = calendar;
    this.csFirstName = csFirstName;
    this.csLastName = csLastName;
    this.csPhone = csPhone;
    this.dOB = dOB;
    this.edtConfirmPassword = edtConfirmPassword;
    this.edtDob = edtDob;
    this.edtNewPassword = edtNewPassword;
    this.edtPhone = edtPhone;
    this.imvToggle = imvToggle;
    this.imvToggleConfirm = imvToggleConfirm;
    this.llViaOtp = llViaOtp;
    this.next = next;
    this.tvLastNameLabel = tvLastNameLabel;
    this.tvPasswordLabel = tvPasswordLabel;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvdOBLabel = tvdOBLabel;
  }

  /**
   * Left to the concrete subclass. The annotation allows null, which detaches the current model.
   */
  public abstract void setViewModel(@Nullable ResetPasswordViewModel viewModel);

  @Nullable
  public ResetPasswordViewModel getViewModel() {
    // Returns null when no view model has been set yet.
    return mViewModel;
  }

  @NonNull
  public static FragmentKycResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component that DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object instead of a DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_kyc_reset_password, root,
   * attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentKycResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with root as the parent, attaches it only when
    // attachToRoot is true, and returns the binding for the new tree.
    return ViewDataBinding.<FragmentKycResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_kyc_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object instead of a DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_kyc_reset_password, null,
   *   false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentKycResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the inflated root is attached nowhere and takes no layout params from a
    // container.
    return ViewDataBinding.<FragmentKycResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_kyc_reset_password, null, false, component);
  }

  @NonNull
  public static FragmentKycResetPasswordBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object instead of a DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentKycResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of this layout, since the result is cast to this type.
    return (FragmentKycResetPasswordBinding)bind(component, view, R.layout.fragment_kyc_reset_password);
  }
}
