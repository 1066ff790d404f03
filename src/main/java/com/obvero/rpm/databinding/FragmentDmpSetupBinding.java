/*
 * Declares the abstract data-binding class for the setup layout, exposing an update button and a
 * status text and no bindable variable. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or the base bind with fragment_dmp_setup, using
 * DataBindingUtil.getDefaultComponent() when no component is given, and the library supplies the
 * concrete subclass that sets the two fields.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class FragmentDmpSetupBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView tvStatus;

  /**
   * _localFieldCount is the number of observables a subclass may register; it is passed straight
   * to ViewDataBinding.
   */
  protected FragmentDmpSetupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnUpdate, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpdate = btnUpdate;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static FragmentDmpSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and attaches to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentDmpSetupBinding>inflateInternal(inflater, R.layout.fragment_dmp_setup, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDmpSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is never attached.
    return ViewDataBinding.<FragmentDmpSetupBinding>inflateInternal(inflater, R.layout.fragment_dmp_setup, null, false, component);
  }

  @NonNull
  public static FragmentDmpSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpSetupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_dmp_setup.
    return (FragmentDmpSetupBinding)bind(component, view, R.layout.fragment_dmp_setup);
  }
}
