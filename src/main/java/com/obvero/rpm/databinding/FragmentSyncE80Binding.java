/*
 * Declares the view fields and bindable variables for the fragment_sync_e80 layout, with static
 * factories that inflate or bind it. Overloads without a component delegate to their counterparts
 * with DataBindingUtil's default component, which call the ViewDataBinding helpers with this
 * layout id and return the result as this type. Subclasses supply setVm and setFragment; getVm and
 * getFragment return only what those setters stored.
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
import com.obvero.rpm.ui.sync_e80.SyncE80Fragment;
import com.obvero.rpm.ui.sync_e80.SyncE80ViewModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentSyncE80Binding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  /**
   * The included device layout reuses ItemContour1DeviceBinding, the same binding type as the
   * contour-one screen.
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
   * Read by getVm; written only by the subclass's setVm.
   */
  @Bindable
  protected SyncE80ViewModel mVm;

  /**
   * Read by getFragment; written only by the subclass's setFragment.
   */
  @Bindable
  protected SyncE80Fragment mFragment;

  /**
   * _localFieldCount sets how many observable fields the subclass may register; the views arrive
   * already cast from the mapped bindings array.
   */
  protected FragmentSyncE80Binding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cvDeviceInfo, ItemContour1DeviceBinding includeLayout,
      LinearLayout llLoadingText, LinearLayout lnlHistory,
      LinearProgressIndicator loadingProgressBar, RecyclerView rcvRecord, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeviceInfo = cvDeviceInfo;
    this.includeLayout = includeLayout;
    this.llLoadingText = llLoadingText;
    this.lnlHistory = lnlHistory;
    this.loadingProgressBar = loadingProgressBar;
    this.rcvRecord = rcvRecord;
    this.tvStatus = tvStatus;
  }

  public abstract void setVm(@Nullable SyncE80ViewModel vm);

  @Nullable
  public SyncE80ViewModel getVm() {
    return mVm;
  }

  public abstract void setFragment(@Nullable SyncE80Fragment fragment);

  @Nullable
  public SyncE80Fragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentSyncE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSyncE80Binding>inflateInternal(inflater, R.layout.fragment_sync_e80, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncE80Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncE80Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is inflated detached and without parent layout params.
    return ViewDataBinding.<FragmentSyncE80Binding>inflateInternal(inflater, R.layout.fragment_sync_e80, null, false, component);
  }

  public static FragmentSyncE80Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncE80Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated root of this layout instead of inflating a new one.
    return (FragmentSyncE80Binding)bind(component, view, R.layout.fragment_sync_e80);
  }
}
