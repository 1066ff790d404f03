/*
 * Declares the data-binding type for the item_choice_simple layout, with an ImageView imvSelected,
 * a ConstraintLayout field named parentLayout and a tvUnitName TextView. Like the other plain item
 * bindings it has no bindable variables, so its views are updated directly by code that holds the
 * binding. Every inflate overload and every bind overload ends in a ViewDataBinding call, using
 * either DataBindingUtil's default component or the one passed in. The result is cast back to this
 * abstract type.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class ItemChoiceSimpleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imvSelected;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView tvUnitName;

  /**
   * The concrete binding passes in the views it has located; the local field count is forwarded to
   * the base class unchanged.
   */
  protected ItemChoiceSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imvSelected, ConstraintLayout parentLayout, TextView tvUnitName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvSelected = imvSelected;
    this.parentLayout = parentLayout;
    this.tvUnitName = tvUnitName;
  }

  @NonNull
  public static ItemChoiceSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the deprecated four-argument form called with the global default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Whether the new view joins root is decided by attachToRoot; root may be null, in which case
    // the view is only inflated.
    return ViewDataBinding.<ItemChoiceSimpleBinding>inflateInternal(inflater, R.layout.item_choice_simple, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChoiceSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChoiceSimpleBinding>inflateInternal(inflater, R.layout.item_choice_simple, null, false, component);
  }

  @NonNull
  public static ItemChoiceSimpleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChoiceSimpleBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on R.layout.item_choice_simple, so the view must come from that layout
    // for the cast to succeed.
    return (ItemChoiceSimpleBinding)bind(component, view, R.layout.item_choice_simple);
  }
}
