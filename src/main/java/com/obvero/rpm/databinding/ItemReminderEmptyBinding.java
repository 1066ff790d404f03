/*
 * Declares the two views of the empty-reminder item layout, a CardView root and a message
 * TextView, plus static inflate and bind overloads for R.layout.item_reminder_empty. The overloads
 * that take no component forward DataBindingUtil's default component to the deprecated ones, which
 * call ViewDataBinding.inflateInternal or bind.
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

public abstract class ItemReminderEmptyBinding extends ViewDataBinding {
  // views
  @NonNull
  public final CardView parentLayout;
  @NonNull
  public final TextView tvEmptyMessage;

  /**
   * Both views are stored once here, and _localFieldCount is passed unchanged to ViewDataBinding.
   */
  protected ItemReminderEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView parentLayout, TextView tvEmptyMessage) {
    super(_bindingComponent, _root, _localFieldCount);

    this.parentLayout = parentLayout;
    this.tvEmptyMessage = tvEmptyMessage;
  }


  @NonNull
  public static ItemReminderEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the inflated view is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  @NonNull

  @Deprecated

  public static ItemReminderEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent,

      @Nullable Object component) {

    return ViewDataBinding.<ItemReminderEmptyBinding>inflateInternal(inflater, R.layout.item_reminder_empty, parent, attachToParent, component);
  }
  @NonNull

  public static ItemReminderEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull

  @Deprecated

  public static ItemReminderEmptyBinding inflate(@NonNull LayoutInflater inflater,

      @Nullable Object component) {

    // A null parent with Boolean.FALSE inflates the view detached, so no parent layout parameters
    // apply.
    return ViewDataBinding.<ItemReminderEmptyBinding>inflateInternal(inflater, R.layout.item_reminder_empty, null, Boolean.FALSE, component);
  }
  @NonNull

  public static ItemReminderEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated

  public static ItemReminderEmptyBinding bind(@NonNull View view,

      @Nullable Object component) {

    // The cast expects the view to come from R.layout.item_reminder_empty.
    return (ItemReminderEmptyBinding)bind(component, view, R.layout.item_reminder_empty);
  }
}
