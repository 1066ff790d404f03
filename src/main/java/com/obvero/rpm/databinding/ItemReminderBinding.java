/*
 * Declares the views of the reminder list item layout, a CardView root holding a time, repeat and
 * note text, a remove button and an on/off switch, plus the static entry points that build its
 * binding. The overloads that take no component pass DataBindingUtil's default component to the
 * deprecated overloads. Those overloads hand R.layout.item_reminder to
 * ViewDataBinding.inflateInternal or bind. Each view field is assigned once, in the protected
 * constructor.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class ItemReminderBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageButton ivRemove;
  @NonNull
  public final CardView parentLayout;
  @NonNull
  public final SwitchCompat swOnOff;
  @NonNull
  public final AppCompatTextView tvNote;
  @NonNull
  public final AppCompatTextView tvRepeatWeekly;
  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * _localFieldCount goes straight to ViewDataBinding; ItemReminderBindingImpl passes 0 because
   * nothing is observed.
   */
  protected ItemReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ivRemove, CardView parentLayout, SwitchCompat swOnOff, AppCompatTextView tvNote,
      AppCompatTextView tvRepeatWeekly, AppCompatTextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);

    this.ivRemove = ivRemove;
    this.parentLayout = parentLayout;
    this.swOnOff = swOnOff;
    this.tvNote = tvNote;
    this.tvRepeatWeekly = tvRepeatWeekly;
    this.tvTime = tvTime;
  }


  @NonNull
  public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the inflated row is added to parent; parent is supplied
    // either way.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  @NonNull

  @Deprecated

  public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent,

      @Nullable Object component) {

    return ViewDataBinding.<ItemReminderBinding>inflateInternal(inflater, R.layout.item_reminder, parent, attachToParent, component);
  }
  @NonNull

  public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull

  @Deprecated

  public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater,

      @Nullable Object component) {

    // Passes a null parent and Boolean.FALSE, so the view is inflated detached, with no parent to
    // supply layout parameters.
    return ViewDataBinding.<ItemReminderBinding>inflateInternal(inflater, R.layout.item_reminder, null, Boolean.FALSE, component);
  }
  @NonNull

  public static ItemReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated

  public static ItemReminderBinding bind(@NonNull View view,

      @Nullable Object component) {

    // bind looks up the binding for R.layout.item_reminder, and the cast expects the view to have
    // been inflated from that layout.
    return (ItemReminderBinding)bind(component, view, R.layout.item_reminder);
  }
}
