/*
 * Declares the data-binding type for the item_choice_dmp layout, exposing a CardView field named
 * parentLayout and a tvName TextView. No bindable variables are declared, so callers set the
 * views' content themselves. The inflate and bind overloads differ only in which component they
 * forward to ViewDataBinding: DataBindingUtil's default or one the caller gives. Each returns the
 * result cast to this type.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class ItemChoiceDmpBinding extends ViewDataBinding {
  @NonNull
  public final CardView parentLayout;

  @NonNull
  public final TextView tvName;

  /**
   * Called by the concrete subclass with views it has already located; the base class is set up
   * before the view fields are stored.
   */
  protected ItemChoiceDmpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView parentLayout, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemChoiceDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, as in the two-argument overloads, the layout is inflated without parent
    // layout params and left unattached.
    return ViewDataBinding.<ItemChoiceDmpBinding>inflateInternal(inflater, R.layout.item_choice_dmp, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChoiceDmpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceDmpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChoiceDmpBinding>inflateInternal(inflater, R.layout.item_choice_dmp, null, false, component);
  }

  @NonNull
  public static ItemChoiceDmpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceDmpBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class resolves which binding to build from the layout id, which keeps the cast to
    // this type valid for item_choice_dmp views.
    return (ItemChoiceDmpBinding)bind(component, view, R.layout.item_choice_dmp);
  }
}
