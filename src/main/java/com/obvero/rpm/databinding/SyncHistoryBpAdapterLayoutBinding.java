/*
 * Declares the binding type for one synced blood pressure record row. bloodLayout and heartLayout
 * are the child bindings of the two included cards, and mRecordData holds the record that
 * setRecordData receives. The static inflate methods inflate sync_history_bp_adapter_layout and
 * return its binding, while bind wraps a view already inflated from it. The overloads without a
 * component use the default DataBindingComponent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_bp_history.BloodPressureRecordHistory;

/**
 * Data binding base for sync_history_bp_adapter_layout: one synced reading, shown as a blood
 * pressure card and a heart rate card (both item_history_record includes).
 */
public abstract class SyncHistoryBpAdapterLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ItemHistoryRecordBinding bloodLayout;

  @NonNull
  public final ItemHistoryRecordBinding heartLayout;

  /**
   * getRecordData returns this field; setRecordData is left to the concrete binding.
   */
  @Bindable
  protected BloodPressureRecordHistory mRecordData;

  protected SyncHistoryBpAdapterLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ItemHistoryRecordBinding bloodLayout,
      ItemHistoryRecordBinding heartLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bloodLayout = bloodLayout;
    this.heartLayout = heartLayout;
  }

  public abstract void setRecordData(@Nullable BloodPressureRecordHistory recordData);

  @Nullable
  public BloodPressureRecordHistory getRecordData() {
    return mRecordData;
  }

  @NonNull
  public static SyncHistoryBpAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component from DataBindingUtil, then lets the component overload do the
    // inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncHistoryBpAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it.
    return ViewDataBinding.<SyncHistoryBpAdapterLayoutBinding>inflateInternal(inflater, R.layout.sync_history_bp_adapter_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SyncHistoryBpAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncHistoryBpAdapterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the row is inflated detached and without parent layout parameters.
    return ViewDataBinding.<SyncHistoryBpAdapterLayoutBinding>inflateInternal(inflater, R.layout.sync_history_bp_adapter_layout, null, false, component);
  }

  @NonNull
  public static SyncHistoryBpAdapterLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SyncHistoryBpAdapterLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from sync_history_bp_adapter_layout.
    return (SyncHistoryBpAdapterLayoutBinding)bind(component, view, R.layout.sync_history_bp_adapter_layout);
  }
}
