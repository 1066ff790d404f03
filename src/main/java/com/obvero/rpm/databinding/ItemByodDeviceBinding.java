/*
 * Declares the data-binding type for the item_byod_device layout, with a ConstraintLayout field
 * named csHolder and a deviceName TextView. It has no bindable variables, so callers fill the
 * views directly. Every inflate and bind overload passes either DataBindingUtil's default
 * component or the caller's component to ViewDataBinding, and the result is cast to this type.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class ItemByodDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout csHolder;

  @NonNull
  public final TextView deviceName;

  /**
   * A concrete subclass supplies the views already located in the inflated layout; this
   * constructor only stores them after the base class is initialised.
   */
  protected ItemByodDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout csHolder, TextView deviceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csHolder = csHolder;
    this.deviceName = deviceName;
  }

  @NonNull
  public static ItemByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload below, using the global default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root is attached during inflation only when attachToRoot is true; otherwise root only
    // supplies layout params.
    return ViewDataBinding.<ItemByodDeviceBinding>inflateInternal(inflater, R.layout.item_byod_device, root, attachToRoot, component);
  }

  @NonNull
  public static ItemByodDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemByodDeviceBinding>inflateInternal(inflater, R.layout.item_byod_device, null, false, component);
  }

  @NonNull
  public static ItemByodDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemByodDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding by this layout id, so the cast holds for a view inflated
    // from item_byod_device.
    return (ItemByodDeviceBinding)bind(component, view, R.layout.item_byod_device);
  }
}
