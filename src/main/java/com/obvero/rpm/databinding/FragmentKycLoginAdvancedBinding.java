/*
 * Declares the views of the advanced login layout (username and password inputs, logo, next button
 * and two text views), a @Bindable LoginAdvancedViewModel slot, and static factories that inflate
 * or bind R.layout.fragment_kyc_login_advanced. The concrete subclass implements setViewModel and
 * the binding pass. Overloads without a component pass DataBindingUtil's default component, so
 * each path ends in inflateInternal or bind with the same layout id.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.kforminput.KFormInput;
import com.obvero.kforminput.KFormInputAutoComplete;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel;

public abstract class FragmentKycLoginAdvancedBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout advanceForm;

  @NonNull
  public final KFormInput kfiPassword;

  @NonNull
  public final KFormInputAutoComplete kfiUserName;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView setPasswordTv;

  @NonNull
  public final TextView tvPasswordGenerator;

  /**
   * Written only through the subclass's setViewModel; getViewModel returns it unchanged.
   */
  @Bindable
  protected LoginAdvancedViewModel mViewModel;

  /**
   * Each view argument is stored once in a final field; the subclass passes them from its bindings
   * array together with its observable slot count.
   */
  protected FragmentKycLoginAdvancedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout advanceForm, KFormInput kfiPassword,
      KFormInputAutoComplete kfiUserName, ImageView logo, Button next, TextView setPasswordTv,
      TextView tvPasswordGenerator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advanceForm = advanceForm;
    this.kfiPassword = kfiPassword;
    this.kfiUserName = kfiUserName;
    this.logo = logo;
    this.next = next;
    this.setPasswordTv = setPasswordTv;
    this.tvPasswordGenerator = tvPasswordGenerator;
  }

  /**
   * Implementations decide which dirty flags a new view model sets and which views it refreshes.
   */
  public abstract void setViewModel(@Nullable LoginAdvancedViewModel viewModel);

  @Nullable
  public LoginAdvancedViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentKycLoginAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component overload that the other inflate variants with a parent delegate to.
   */
  @NonNull
  @Deprecated
  public static FragmentKycLoginAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentKycLoginAdvancedBinding>inflateInternal(inflater, R.layout.fragment_kyc_login_advanced, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentKycLoginAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycLoginAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false for attachToRoot return a detached view tree.
    return ViewDataBinding.<FragmentKycLoginAdvancedBinding>inflateInternal(inflater, R.layout.fragment_kyc_login_advanced, null, false, component);
  }

  public static FragmentKycLoginAdvancedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentKycLoginAdvancedBinding bind(@NonNull View view, @Nullable Object component
      ) {
    // The cast assumes the view was inflated from fragment_kyc_login_advanced.
    return (FragmentKycLoginAdvancedBinding)bind(component, view, R.layout.fragment_kyc_login_advanced);
  }
}
