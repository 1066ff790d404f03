/*
 * Declares the view fields of the data-binding form of the fragment_byod_device_list layout. The
 * class is abstract, and instances come from ViewDataBinding.inflateInternal or bind, which create
 * the concrete subclass for the layout id. Each overload without a component argument forwards to
 * a deprecated one, passing DataBindingUtil's default component. Both inflate paths and both bind
 * paths use the same layout resource.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;

public abstract class FragmentByodDeviceListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView byodDeviceRyc;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ProgressBar loading;

  /**
   * The fields are filled from arguments supplied by the concrete subclass, and _localFieldCount
   * is handed to ViewDataBinding as the number of observed fields it tracks.
   */
  protected FragmentByodDeviceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView byodDeviceRyc, TextView guideText, ProgressBar loading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.byodDeviceRyc = byodDeviceRyc;
    this.guideText = guideText;
    this.loading = loading;
  }

  @NonNull
  public static FragmentByodDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentByodDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentByodDeviceListBinding>inflateInternal(inflater, R.layout.fragment_byod_device_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentByodDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentByodDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned binding's root is detached.
    return ViewDataBinding.<FragmentByodDeviceListBinding>inflateInternal(inflater, R.layout.fragment_byod_device_list, null, false, component);
  }

  public static FragmentByodDeviceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentByodDeviceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind returns a ViewDataBinding, and the cast narrows it to this layout's binding
    // type.
    return (FragmentByodDeviceListBinding)bind(component, view, R.layout.fragment_byod_device_list);
  }
}
