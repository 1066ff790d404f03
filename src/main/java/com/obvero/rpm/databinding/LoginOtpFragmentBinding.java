/*
 * Abstract data-binding holder for the login_otp_fragment layout, exposing the logo, the next
 * button and two KFormInputAutoComplete inputs. The inflate and bind factories hand the layout id
 * to the data binding library, which builds the concrete binding for it and returns it cast to
 * this type. Each overload without a component argument falls through to the one that takes it,
 * using DataBindingUtil's default component.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.kforminput.KFormInputAutoComplete;
import com.obvero.rpm.R;

public abstract class LoginOtpFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logo;

  @NonNull
  public final Button next;

  @NonNull
  public final KFormInputAutoComplete phoneNumber;

  @NonNull
  public final KFormInputAutoComplete userName;

  /**
   * _localFieldCount is the number of observable fields the concrete binding tracks; the base
   * class uses it to size its listener storage.
   */
  protected LoginOtpFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logo, Button next, KFormInputAutoComplete phoneNumber,
      KFormInputAutoComplete userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.next = next;
    this.phoneNumber = phoneNumber;
    this.userName = userName;
  }

  @NonNull
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.obvero.rpm.R.layout.login_otp_fragment, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the library which binding to build; attachToRoot decides whether the
    // inflated root is added to root.
    return ViewDataBinding.<LoginOtpFragmentBinding>inflateInternal(inflater, R.layout.login_otp_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout without a parent, so the result is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.obvero.rpm.R.layout.login_otp_fragment, null, false, component)
   */
  @NonNull
  @Deprecated
  public static LoginOtpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false mean the root is returned detached and its XML layout params are not
    // resolved against any container.
    return ViewDataBinding.<LoginOtpFragmentBinding>inflateInternal(inflater, R.layout.login_otp_fragment, null, false, component);
  }

  public static LoginOtpFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static LoginOtpFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class; the result is cast to this abstract type.
    return (LoginOtpFragmentBinding)bind(component, view, R.layout.login_otp_fragment);
  }
}
