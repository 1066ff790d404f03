/*
 * Gives typed access to a layout with a loading image and a full-page WebView, built on the data
 * binding library's ViewDataBinding. Each inflate overload ends in inflateInternal with the
 * fragment_dmp_webview layout id. Each bind overload hands an already inflated view to the base
 * bind with that same id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so callers get back the concrete
 * binding the library maps to that layout.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class FragmentDmpWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView animLoading;

  @NonNull
  public final WebView wvFullpage;

  /**
   * A concrete subclass calls this with the views it has already located; _localFieldCount tells
   * the base class how many observable fields it tracks.
   */
  protected FragmentDmpWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView animLoading, WebView wvFullpage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animLoading = animLoading;
    this.wvFullpage = wvFullpage;
  }

  @NonNull
  public static FragmentDmpWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwarding with the default component makes the four-argument overload the single path to
    // inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDmpWebviewBinding>inflateInternal(inflater, R.layout.fragment_dmp_webview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDmpWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is inflated without layout params from a container and is
    // left detached.
    return ViewDataBinding.<FragmentDmpWebviewBinding>inflateInternal(inflater, R.layout.fragment_dmp_webview, null, false, component);
  }

  public static FragmentDmpWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDmpWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_dmp_webview, because the base lookup
    // is keyed by that layout id.
    return (FragmentDmpWebviewBinding)bind(component, view, R.layout.fragment_dmp_webview);
  }
}
