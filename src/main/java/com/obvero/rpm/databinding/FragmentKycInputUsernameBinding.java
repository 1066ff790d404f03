/*
 * Declares the views of the username KYC layout, a @Bindable AuthenticateViewModel slot, and
 * static factories that inflate or bind that layout. The concrete subclass supplies setViewModel
 * and the binding pass. Every inflate and bind overload ends in a ViewDataBinding call with
 * R.layout.fragment_kyc_input_username, using DataBindingUtil's default component when the caller
 * passes none.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.kforminput.KFormInputAutoComplete;
import com.obvero.rpm.R;
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel;
import com.google.android.material.card.MaterialCardView;

public abstract class FragmentKycInputUsernameBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardStatus;

  @NonNull
  public final KFormInputAutoComplete kfiUserName;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView tvWarningInfo;

  /**
   * Written only by the subclass's setViewModel; getViewModel returns it as stored.
   */
  @Bindable
  protected AuthenticateViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the view references
   * are final and fixed for the life of the binding.
   */
  protected FragmentKycInputUsernameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView cardStatus, KFormInputAutoComplete kfiUserName,
      Button next, TextView tvWarningInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardStatus = cardStatus;
    this.kfiUserName = kfiUserName;
    this.next = next;
    this.tvWarningInfo = tvWarningInfo;
  }

  public abstract void setViewModel(@Nullable AuthenticateViewModel viewModel);

  @Nullable
  public AuthenticateViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, LayoutInflater uses root only for layout parameters and does not add
   * the new view to it.
   */
  @NonNull
  public static FragmentKycInputUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycInputUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentKycInputUsernameBinding>inflateInternal(inflater, R.layout.fragment_kyc_input_username, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no parent layout parameters and stays detached.
   */
  @NonNull
  public static FragmentKycInputUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentKycInputUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentKycInputUsernameBinding>inflateInternal(inflater, R.layout.fragment_kyc_input_username, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static FragmentKycInputUsernameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentKycInputUsernameBinding bind(@NonNull View view, @Nullable Object component
      ) {
    // The cast assumes the view came from fragment_kyc_input_username, since the binding is looked
    // up by that layout id.
    return (FragmentKycInputUsernameBinding)bind(component, view, R.layout.fragment_kyc_input_username);
  }
}
