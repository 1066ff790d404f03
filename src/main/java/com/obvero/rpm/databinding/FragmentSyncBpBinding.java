/*
 * Abstract data binding for fragment_sync_bp. Besides typed view fields, it holds a bindable
 * SyncBpmHistoryViewModel that layout expressions can read. A concrete subclass implements
 * setViewModel, which stores into mViewModel, while getViewModel only returns that field.
 * includeLayout is itself a binding, of type ItemContour1DeviceBinding, for a nested layout, so
 * its views are reached through it. Inflation and bind helpers go through ViewDataBinding with
 * R.layout.fragment_sync_bp and the default component where none is given.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentSyncBpBinding extends ViewDataBinding {
  @NonNull
  public final Button btnStartSync;

  /**
   * A nested binding rather than a view; the subclass creates it for the included layout and
   * passes it in through the constructor.
   */
  @NonNull
  public final ItemContour1DeviceBinding includeLayout;

  @NonNull
  public final LinearLayout llLoadingText;

  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  @NonNull
  public final RecyclerView rcvRecord;

  @NonNull
  public final TextView tvStatus;

  @Bindable
  protected SyncBpmHistoryViewModel mViewModel;

  /**
   * Receives views and the nested binding already located by the subclass; _localFieldCount tells
   * ViewDataBinding how many observable slots to track.
   */
  protected FragmentSyncBpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnStartSync, ItemContour1DeviceBinding includeLayout, LinearLayout llLoadingText,
      LinearProgressIndicator loadingProgressBar, RecyclerView rcvRecord, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStartSync = btnStartSync;
    this.includeLayout = includeLayout;
    this.llLoadingText = llLoadingText;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvRecord = rcvRecord;
    this.tvStatus = tvStatus;
  }

  /**
   * The subclass stores the model and schedules a rebind; a null argument is allowed by the
   * annotation.
   */
  public abstract void setViewModel(@Nullable SyncBpmHistoryViewModel viewModel);

  @Nullable
  public SyncBpmHistoryViewModel getViewModel() {
    // Returns whatever the last setViewModel call stored, or null before the first call.
    return mViewModel;
  }

  @NonNull
  public static FragmentSyncBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; the component is passed on unchanged to the
    // concrete binding.
    return ViewDataBinding.<FragmentSyncBpBinding>inflateInternal(inflater, R.layout.fragment_sync_bp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncBpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncBpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always detached: the root is null and attach is false, so the caller must add getRoot() to a
    // parent.
    return ViewDataBinding.<FragmentSyncBpBinding>inflateInternal(inflater, R.layout.fragment_sync_bp, null, false, component);
  }

  public static FragmentSyncBpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncBpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_sync_bp, since the binding is looked
    // up by that layout id.
    return (FragmentSyncBpBinding)bind(component, view, R.layout.fragment_sync_bp);
  }
}
