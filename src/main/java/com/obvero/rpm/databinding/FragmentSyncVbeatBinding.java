/*
 * Declares the typed handle for the sync screen layout: seven non-null view fields handed in
 * through the constructor, a bindable view-model slot mVm, and static inflate and bind helpers.
 * Each inflate overload ends in ViewDataBinding.inflateInternal with the fragment_sync_vbeat
 * layout, and each bind overload ends in the base bind with the same layout id. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent(), so both routes produce the same
 * kind of object. The class is abstract, so setVm, which must mark state dirty and schedule a
 * rebind, is implemented by a subclass.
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
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentSyncVbeatBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LinearLayout lnlEcgs;

  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  @NonNull
  public final RecyclerView rcvEcgs;

  /**
   * Typed as LinearLayout despite its prefix, so callers get container methods, not text methods.
   */
  @NonNull
  public final LinearLayout tvProgressStatus;

  @NonNull
  public final TextView tvStatus;

  /**
   * Read back by getVm; only the subclass setVm writes it, and it also requests a rebind.
   */
  @Bindable
  protected SyncVBeatViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register;
   * the views arrive already found so the fields can be final.
   */
  protected FragmentSyncVbeatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvDeviceInfo, HealthDeviceWidget deviceView, LinearLayout lnlEcgs,
      LinearProgressIndicator loadingProgressBar, RecyclerView rcvEcgs,
      LinearLayout tvProgressStatus, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeviceInfo = cvDeviceInfo;
    this.deviceView = deviceView;
    this.lnlEcgs = lnlEcgs;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvEcgs = rcvEcgs;
    this.tvProgressStatus = tvProgressStatus;
    this.tvStatus = tvStatus;
  }

  public abstract void setVm(@Nullable SyncVBeatViewModel vm);

  @Nullable
  public SyncVBeatViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSyncVbeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncVbeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_sync_vbeat under root, attaching it only when attachToRoot
    // is true, and returns the binding created for that layout.
    return ViewDataBinding.<FragmentSyncVbeatBinding>inflateInternal(inflater, R.layout.fragment_sync_vbeat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncVbeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncVbeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated tree has no parent and receives no layout
    // params from one.
    return ViewDataBinding.<FragmentSyncVbeatBinding>inflateInternal(inflater, R.layout.fragment_sync_vbeat, null, false, component);
  }

  @NonNull
  public static FragmentSyncVbeatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncVbeatBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves a binding for the given view and layout id; the cast narrows it to
    // this type.
    return (FragmentSyncVbeatBinding)bind(component, view, R.layout.fragment_sync_vbeat);
  }
}
