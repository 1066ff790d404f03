/*
 * Declares the binding contract for the item_history_e80 layout, exposing its RecyclerView and
 * time TextView and one bindable PatientLog as the record data. The inflate and bind overloads all
 * resolve to ViewDataBinding's helpers with this layout id. The component defaults to
 * DataBindingUtil's default component when none is passed. The concrete subclass supplies
 * setRecordData, which stores the log and triggers a rebind of the time text.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.omh.schema.PatientLog;
import com.obvero.rpm.R;

public abstract class ItemHistoryE80Binding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final TextView timeText;

  /**
   * Null until setRecordData is called; getRecordData returns it as stored.
   */
  @Bindable
  protected PatientLog mRecordData;

  protected ItemHistoryE80Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvInfo, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvInfo = rvInfo;
    this.timeText = timeText;
  }

  /**
   * Implemented by the concrete subclass, which stores the log and schedules the time text to be
   * refreshed.
   */
  public abstract void setRecordData(@Nullable PatientLog RecordData);

  @Nullable
  public PatientLog getRecordData() {
    return mRecordData;
  }

  @NonNull
  public static ItemHistoryE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload, so every inflate path reaches inflateInternal with the
    // same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHistoryE80Binding>inflateInternal(inflater, R.layout.item_history_e80, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHistoryE80Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHistoryE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null root and no attach.
    return ViewDataBinding.<ItemHistoryE80Binding>inflateInternal(inflater, R.layout.item_history_e80, null, false, component);
  }

  public static ItemHistoryE80Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHistoryE80Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is item_history_e80.
    return (ItemHistoryE80Binding)bind(component, view, R.layout.item_history_e80);
  }
}
