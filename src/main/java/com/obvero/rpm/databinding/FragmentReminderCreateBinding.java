/*
 * Declares typed fields for every view of the fragment_reminder_create form. These are seven day
 * views btnDay0 to btnDay6, the edtHh and edtMm inputs with their tvHh and tvMm labels, the
 * swRepeat switch, the llRepeatWeekly row, the note and forDmpValue inputs, tvCenter,
 * tvWarningInfo and btnSave. The abstract parent ViewDataBinding does the inflation and binding,
 * and a concrete subclass supplies the located views through the constructor. The static inflate
 * and bind helpers mirror those of the other data binding classes and differ only in using
 * R.layout.fragment_reminder_create.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class FragmentReminderCreateBinding extends ViewDataBinding {
  /**
   * First of seven day views, all typed as TextView rather than Button. The subclass fills btnDay0
   * through btnDay6 from binding slots 9 through 15 in that order.
   */
  @NonNull
  public final TextView btnDay0;

  @NonNull
  public final TextView btnDay1;

  @NonNull
  public final TextView btnDay2;

  @NonNull
  public final TextView btnDay3;

  @NonNull
  public final TextView btnDay4;

  @NonNull
  public final TextView btnDay5;

  @NonNull
  public final TextView btnDay6;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtHh;

  @NonNull
  public final EditText edtMm;

  @NonNull
  public final EditText forDmpValue;

  @NonNull
  public final LinearLayout llRepeatWeekly;

  @NonNull
  public final EditText note;

  @NonNull
  public final SwitchCompat swRepeat;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvHh;

  @NonNull
  public final TextView tvMm;

  @NonNull
  public final AppCompatTextView tvWarningInfo;

  /**
   * Parameters are positional, and neighbours share types: seven TextViews in a row and several
   * EditTexts. Swapping two arguments in the subclass's super call would still compile but would
   * wire the wrong view to a field, so the order must match the field order exactly.
   */
  protected FragmentReminderCreateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnDay0, TextView btnDay1, TextView btnDay2, TextView btnDay3,
      TextView btnDay4, TextView btnDay5, TextView btnDay6, Button btnSave, EditText edtHh,
      EditText edtMm, EditText forDmpValue, LinearLayout llRepeatWeekly, EditText note,
      SwitchCompat swRepeat, TextView tvCenter, TextView tvHh, TextView tvMm,
      AppCompatTextView tvWarningInfo) {
    // The super call must come first; the final fields are assigned only after ViewDataBinding has
    // recorded the component and root.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDay0 = btnDay0;
    this.btnDay1 = btnDay1;
    this.btnDay2 = btnDay2;
    this.btnDay3 = btnDay3;
    this.btnDay4 = btnDay4;
    this.btnDay5 = btnDay5;
    this.btnDay6 = btnDay6;
    this.btnSave = btnSave;
    this.edtHh = edtHh;
    this.edtMm = edtMm;
    this.forDmpValue = forDmpValue;
    this.llRepeatWeekly = llRepeatWeekly;
    this.note = note;
    this.swRepeat = swRepeat;
    this.tvCenter = tvCenter;
    this.tvHh = tvHh;
    this.tvMm = tvMm;
    this.tvWarningInfo = tvWarningInfo;
  }

  @NonNull
  public static FragmentReminderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers who do not manage components get the same result
    // as the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReminderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the inflated tree to root only when attachToRoot is true; root may be null only
    // when attachToRoot is false.
    return ViewDataBinding.<FragmentReminderCreateBinding>inflateInternal(inflater, R.layout.fragment_reminder_create, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReminderCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReminderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned tree is detached until the caller adds it
    // somewhere.
    return ViewDataBinding.<FragmentReminderCreateBinding>inflateInternal(inflater, R.layout.fragment_reminder_create, null, false, component);
  }

  public static FragmentReminderCreateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReminderCreateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from fragment_reminder_create, since the lookup is
    // keyed by that layout id.
    return (FragmentReminderCreateBinding)bind(component, view, R.layout.fragment_reminder_create);
  }
}
