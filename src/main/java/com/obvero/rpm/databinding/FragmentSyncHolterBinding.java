/*
 * Declares the data-binding type for the fragment_sync_holter layout. It exposes the device card,
 * device widget, user and ECG lists, loading indicator and status views as final fields, plus a
 * bindable SyncHolterViewModel. The generated subclass implements setVm and the binding logic.
 * Every static inflate and bind overload here forwards to ViewDataBinding.inflateInternal or bind
 * with this layout's ID, using the default binding component when the caller passes none.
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
import com.obvero.rpm.ui.sync_holter.SyncHolterViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentSyncHolterBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LinearLayout lnlEcgs;

  @NonNull
  public final LinearLayout lnlUsers;

  @NonNull
  public final LinearProgressIndicator loadingProgressBar;

  @NonNull
  public final RecyclerView rcvEcgs;

  @NonNull
  public final RecyclerView rcvUsers;

  @NonNull
  public final LinearLayout tvProgressStatus;

  @NonNull
  public final TextView tvStatus;

  /**
   * Read by the subclass's executeBindings to drive view visibility and text; it should change
   * only through setVm, which also marks it dirty and schedules a rebind.
   */
  @Bindable
  protected SyncHolterViewModel mVm;

  /**
   * The views arrive already looked up and cast by the subclass; _localFieldCount tells the base
   * class how many observable fields the binding may register.
   */
  protected FragmentSyncHolterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvDeviceInfo, HealthDeviceWidget deviceView, LinearLayout lnlEcgs,
      LinearLayout lnlUsers, LinearProgressIndicator loadingProgressBar, RecyclerView rcvEcgs,
      RecyclerView rcvUsers, LinearLayout tvProgressStatus, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeviceInfo = cvDeviceInfo;
    this.deviceView = deviceView;
    this.lnlEcgs = lnlEcgs;
    this.lnlUsers = lnlUsers;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvEcgs = rcvEcgs;
    this.rcvUsers = rcvUsers;
    this.tvProgressStatus = tvProgressStatus;
    this.tvStatus = tvStatus;
  }

  /**
   * Implemented by the subclass, which stores the model, sets its dirty bit and requests a rebind;
   * writing mVm directly would set no bit and trigger no update.
   */
  public abstract void setVm(@Nullable SyncHolterViewModel vm);

  @Nullable
  public SyncHolterViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentSyncHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default component set through DataBindingUtil, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * androidx.databinding library to inflate bindings. You shouldn't use it directly!
   */
  @Deprecated
  @NonNull
  public static FragmentSyncHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_sync_holter and returns its binding, attaching to root
    // only when attachToRoot is true.
    return ViewDataBinding.<FragmentSyncHolterBinding>inflateInternal(inflater, R.layout.fragment_sync_holter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncHolterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * androidx.databinding library to inflate bindings. You shouldn't use it directly!
   */
  @Deprecated
  @NonNull
  public static FragmentSyncHolterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentSyncHolterBinding>inflateInternal(inflater, R.layout.fragment_sync_holter, null, false, component);
  }

  @NonNull
  public static FragmentSyncHolterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * androidx.databinding library to inflate bindings. You shouldn't use it directly!
   */
  @Deprecated
  @NonNull
  public static FragmentSyncHolterBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds the binding for view by layout ID; the cast assumes view was inflated
    // from fragment_sync_holter.
    return (FragmentSyncHolterBinding)bind(component, view, R.layout.fragment_sync_holter);
  }
}
