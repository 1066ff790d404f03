/*
 * Binds a code-entry screen with one bindable OtpInputViewModel variable. The screen has a
 * PinView, submit and resend buttons, a logo and two text views. setViewModel is abstract: the
 * concrete binding stores the model in mViewModel and schedules a rebind, and getViewModel returns
 * that field. Inflate and bind overloads forward to inflateInternal or the base bind with the
 * fragment_enter_opt layout id, using DataBindingUtil.getDefaultComponent() when no component is
 * given. A screen inflates the binding and then sets the view model so the layout's expressions
 * can read it.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chaos.view.PinView;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel;

public abstract class FragmentEnterOptBinding extends ViewDataBinding {
  @NonNull
  public final Button btnResendOtp;

  @NonNull
  public final Button btnSubmitCode;

  @NonNull
  public final ImageView imvIdlogiqLogo;

  @NonNull
  public final PinView pvOPT;

  @NonNull
  public final TextView tvOptLabel;

  @NonNull
  public final TextView tvResendTime;

  /**
   * Declared here so getViewModel works on the abstract type; in the concrete binding only
   * setViewModel writes it, so it is null until a model is set.
   */
  @Bindable
  protected OtpInputViewModel mViewModel;

  protected FragmentEnterOptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnResendOtp, Button btnSubmitCode, ImageView imvIdlogiqLogo, PinView pvOPT,
      TextView tvOptLabel, TextView tvResendTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResendOtp = btnResendOtp;
    this.btnSubmitCode = btnSubmitCode;
    this.imvIdlogiqLogo = imvIdlogiqLogo;
    this.pvOPT = pvOPT;
    this.tvOptLabel = tvOptLabel;
    this.tvResendTime = tvResendTime;
  }

  /**
   * Null is accepted; the concrete binding then has no LiveData to read and leaves the submit
   * button disabled.
   */
  public abstract void setViewModel(@Nullable OtpInputViewModel viewModel);

  @Nullable
  public OtpInputViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEnterOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterOptBinding>inflateInternal(inflater, R.layout.fragment_enter_opt, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEnterOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEnterOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEnterOptBinding>inflateInternal(inflater, R.layout.fragment_enter_opt, null, false, component);
  }

  public static FragmentEnterOptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEnterOptBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEnterOptBinding)bind(component, view, R.layout.fragment_enter_opt);
  }
}
