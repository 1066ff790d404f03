/*
 * Declares typed references to the EditText and the two Buttons of the dialog_input_apk_url
 * layout. Static factories either inflate that layout or bind an existing view of it through the
 * data binding library. The library builds the concrete binding and passes the views it finds to
 * the protected constructor, which stores them in public final fields for the caller to wire up.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class DialogInputApkUrlBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtUrl;

  @NonNull
  public final Button ok;

  @NonNull
  public final Button skip;

  protected DialogInputApkUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtUrl, Button ok, Button skip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtUrl = edtUrl;
    this.ok = ok;
    this.skip = skip;
  }

  @NonNull
  public static DialogInputApkUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; root receives the view only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInputApkUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInputApkUrlBinding>inflateInternal(inflater, R.layout.dialog_input_apk_url, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInputApkUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInputApkUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the view detached.
    return ViewDataBinding.<DialogInputApkUrlBinding>inflateInternal(inflater, R.layout.dialog_input_apk_url, null, false, component);
  }

  public static DialogInputApkUrlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInputApkUrlBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an existing view of this layout instead of inflating a new tree.
    return (DialogInputApkUrlBinding)bind(component, view, R.layout.dialog_input_apk_url);
  }
}
