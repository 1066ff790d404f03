/*
 * Abstract binding for the login-via-OTP screen. It exposes each view of the
 * fragment_kyc_login_via_otp layout as a final field and holds an AuthenticateViewModel that the
 * concrete subclass writes into those views. Callers get an instance from one of the static
 * inflate or bind factories, which all resolve to that same layout resource, and then call
 * setViewModel. From then on the subclass keeps the views and the model in step.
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

public abstract class FragmentKycLoginViaOtpBinding extends ViewDataBinding {
  @NonNull
  public final TextView advancedTv;

  @NonNull
  public final ImageView calendar;

  @NonNull
  public final ConstraintLayout csPhone;

  @NonNull
  public final ConstraintLayout dOB;

  @NonNull
  public final CustomDateInput edtDob;

  @NonNull
  public final TextInputEditText edtPhone;

  @NonNull
  public final LinearLayout llViaOtp;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView tvAppInfo;

  @NonNull
  public final TextView tvPhoneLabel;

  @NonNull
  public final TextView tvdOBLabel;

  /**
   * Null until setViewModel stores a value. The subclass reads this field each time it binds and
   * each time one of its inverse listeners fires.
   */
  @Bindable
  protected AuthenticateViewModel mViewModel;

  /**
   * Receives views that the concrete subclass has already located, and only stores them. The local
   * field count tells the base class how many observable values the subclass tracks, which here is
   * four.
   */
  protected FragmentKycLoginViaOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView advancedTv, ImageView calendar, ConstraintLayout csPhone, ConstraintLayout dOB,
      CustomDateInput edtDob, TextInputEditText edtPhone, LinearLayout llViaOtp, ImageView logo,
      Button next, TextView tvAppInfo, TextView tvPhoneLabel, TextView tvdOBLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advancedTv = advancedTv;
    this.calendar = calendar;
    this.csPhone = csPhone;
    this.dOB = dOB;
    this.edtDob = edtDob;
    this.edtPhone = edtPhone;
    this.llViaOtp = llViaOtp;
    this.logo = logo;
    this.next = next;
    this.tvAppInfo = tvAppInfo;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvdOBLabel = tvdOBLabel;
  }

  /**
   * The concrete subclass stores the model, marks it dirty and requests a rebind. Null is
   * accepted; binding then clears the inputs and disables the next button.
   */
  public abstract void setViewModel(@Nullable AuthenticateViewModel viewModel);

  @Nullable
  public AuthenticateViewModel getViewModel() {
    // Returns null when no view model has been set yet.
    return mViewModel;
  }

  @NonNull
  public static FragmentKycLoginViaOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, if one was registered through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object instead of a DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_kyc_login_via_otp, root,
   * attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentKycLoginViaOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with root as the parent, attaches the result only when
    // attachToRoot is true, and returns the binding for the new view tree.
    return ViewDataBinding.<FragmentKycLoginViaOtpBinding>inflateInternal(inflater, R.layout.fragment_kyc_login_via_otp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycLoginViaOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object instead of a DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_kyc_login_via_otp, null,
   *   false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentKycLoginViaOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root is attached nowhere and takes no layout params from a
    // container.
    return ViewDataBinding.<FragmentKycLoginViaOtpBinding>inflateInternal(inflater, R.layout.fragment_kyc_login_via_otp, null, false, component);
  }

  @NonNull
  public static FragmentKycLoginViaOtpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is passed as an Object instead of a DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentKycLoginViaOtpBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of this layout, because the cast assumes the binding
    // found for it has this type.
    return (FragmentKycLoginViaOtpBinding)bind(component, view, R.layout.fragment_kyc_login_via_otp);
  }
}
