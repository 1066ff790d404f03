/*
 * Exposes the single continueUnknownSources button of the dialog_unknown_sources layout through
 * the data binding framework instead of direct lookups. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with that layout id. Each passes either a supplied
 * component or DataBindingUtil's default one. Since this type is abstract, the object returned is
 * always an instance of a concrete subclass.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class DialogUnknownSourcesBinding extends ViewDataBinding {
  @NonNull
  public final Button continueUnknownSources;

  protected DialogUnknownSourcesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueUnknownSources) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueUnknownSources = continueUnknownSources;
  }

  @NonNull
  public static DialogUnknownSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUnknownSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching only when attachToRoot is true,
    // and binds it with the given component.
    return ViewDataBinding.<DialogUnknownSourcesBinding>inflateInternal(inflater, R.layout.dialog_unknown_sources, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUnknownSourcesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogUnknownSourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form, but with no parent and no attaching.
    return ViewDataBinding.<DialogUnknownSourcesBinding>inflateInternal(inflater, R.layout.dialog_unknown_sources, null, false, component);
  }

  public static DialogUnknownSourcesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUnknownSourcesBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view is expected to be the root of a
    // dialog_unknown_sources layout.
    return (DialogUnknownSourcesBinding)bind(component, view, R.layout.dialog_unknown_sources);
  }
}
