/*
 * Declares the data-binding type for the fragment_sync_temporature layout. Its fields are the
 * device card, an included device-item binding, loading text row, history row, progress indicator,
 * record list and status text. It also holds bindable SyncForaIr20Fragment and
 * SyncForaIr20ViewModel variables. The generated subclass implements both setters and the binding
 * logic. Every static inflate and bind overload forwards to ViewDataBinding.inflateInternal or
 * bind with this layout's ID, using the default binding component when the caller passes none.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment;
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentSyncTemporatureBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  /**
   * A nested binding for the included device layout rather than a plain view; its child views are
   * reached through it.
   */
  @NonNull
  public final ItemContour1DeviceBinding includeLayout;

  @NonNull
  public final LinearLayout llLoadingText;

  @NonNull
  public final LinearLayout lnlHistory;

  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  @NonNull
  public final RecyclerView rcvRecord;

  @NonNull
  public final TextView tvStatus;

  /**
   * Stored by setView; the subclass's binding pass reads nothing from it.
   */
  @Bindable
  protected SyncForaIr20Fragment mView;

  /**
   * Read by the subclass's binding pass to set the visibility of the loading views and the status
   * text.
   */
  @Bindable
  protected SyncForaIr20ViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may register.
   */
  protected FragmentSyncTemporatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView cvDeviceInfo, ItemContour1DeviceBinding includeLayout,
      LinearLayout llLoadingText, LinearLayout lnlHistory, LinearProgressIndicator loadingProgressBar,
      RecyclerView rcvRecord, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeviceInfo = cvDeviceInfo;
    this.includeLayout = includeLayout;
    this.llLoadingText = llLoadingText;
    this.lnlHistory = lnlHistory;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvRecord = rcvRecord;
    this.tvStatus = tvStatus;
  }

  /**
   * Implemented by the subclass, which only stores the fragment and requests no rebind.
   */
  public abstract void setView(@Nullable SyncForaIr20Fragment view);

  @Nullable
  public SyncForaIr20Fragment getView() {
    return mView;
  }

  /**
   * Implemented by the subclass, which stores the model, sets its dirty bit and schedules a
   * rebind.
   */
  public abstract void setVm(@Nullable SyncForaIr20ViewModel vm);

  @Nullable
  public SyncForaIr20ViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSyncTemporatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * androidx.databinding library to inflate bindings. You shouldn't use it directly!
   */
  @Deprecated
  @NonNull
  public static FragmentSyncTemporatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_sync_temporature, attaching to root only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.<FragmentSyncTemporatureBinding>inflateInternal(inflater, R.layout.fragment_sync_temporature, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncTemporatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * androidx.databinding library to inflate bindings. You shouldn't use it directly!
   */
  @Deprecated
  @NonNull
  public static FragmentSyncTemporatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller must add the root view to a hierarchy
    // itself.
    return ViewDataBinding.<FragmentSyncTemporatureBinding>inflateInternal(inflater, R.layout.fragment_sync_temporature, null, false, component);
  }

  @NonNull
  public static FragmentSyncTemporatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * androidx.databinding library to inflate bindings. You shouldn't use it directly!
   */
  @Deprecated
  @NonNull
  public static FragmentSyncTemporatureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from fragment_sync_temporature.
    return (FragmentSyncTemporatureBinding)bind(component, view, R.layout.fragment_sync_temporature);
  }
}
