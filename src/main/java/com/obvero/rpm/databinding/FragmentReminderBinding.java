/*
 * Holds typed references to the new-reminder button and the reminder list of the fragment_reminder
 * layout, on top of the data binding library's ViewDataBinding. Every inflate overload ends in
 * inflateInternal with R.layout.fragment_reminder, and bind casts whatever ViewDataBinding.bind
 * returns for an existing view. The overloads without a component argument fill it in with
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so instances come from a concrete
 * subclass that the library creates for this layout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;

public abstract class FragmentReminderBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNewReminder;

  @NonNull
  public final RecyclerView rcReminders;

  /**
   * Receives views that the subclass has already located, and passes the component, root and local
   * field count up to ViewDataBinding.
   */
  protected FragmentReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNewReminder, RecyclerView rcReminders) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNewReminder = btnNewReminder;
    this.rcReminders = rcReminders;
  }

  @NonNull
  public static FragmentReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds the concrete binding from it, attaching the
    // result to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentReminderBinding>inflateInternal(inflater, R.layout.fragment_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the returned view tree is detached and the
    // caller must add getRoot() to a parent.
    return ViewDataBinding.<FragmentReminderBinding>inflateInternal(inflater, R.layout.fragment_reminder, null, false, component);
  }

  public static FragmentReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReminderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_reminder, because the lookup
    // is made by that layout id.
    return (FragmentReminderBinding)bind(component, view, R.layout.fragment_reminder);
  }
}
