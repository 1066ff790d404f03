/*
 * Declares the view fields and bindable variables for the fragment_sync_contour_one layout, with
 * static factories that inflate or bind that layout. Each overload without a component delegates
 * to its counterpart with DataBindingUtil's default component, which calls the ViewDataBinding
 * helpers with this layout id and returns the result as this type. Subclasses supply setVm and
 * setView; the getters return only what those setters stored.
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
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment;
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public abstract class FragmentSyncContourOneBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cvDeviceInfo;

  /**
   * Binding for the included device layout; the implementation passes null when the included view
   * is absent.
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
  protected SyncContureOneHistoryViewModel mVm;

  /**
   * Holds a fragment, not a view; getView returns it.
   */
  @Bindable
  protected SyncContureOneHistoryFragment mView;

  /**
   * _localFieldCount sets how many observable fields the subclass can register; the view arguments
   * arrive already cast from the mapped bindings array.
   */
  protected FragmentSyncContourOneBinding(Object _bindingComponent,
      View _root, int _localFieldCount, MaterialCardView cvDeviceInfo,
      ItemContour1DeviceBinding includeLayout, LinearLayout llLoadingText,
      LinearLayout lnlHistory, LinearProgressIndicator loadingProgressBar,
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

  public abstract void setVm(@Nullable SyncContureOneHistoryViewModel vm);

  @Nullable
  public SyncContureOneHistoryViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable SyncContureOneHistoryFragment view);

  @Nullable
  public SyncContureOneHistoryFragment getView() {
    return mView;
  }

  @NonNull
  public static FragmentSyncContourOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncContourOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through untyped to inflateInternal together with this layout id.
    return ViewDataBinding.<FragmentSyncContourOneBinding>inflateInternal(inflater, R.layout.fragment_sync_contour_one, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSyncContourOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSyncContourOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is inflated detached and without parent layout params.
    return ViewDataBinding.<FragmentSyncContourOneBinding>inflateInternal(inflater, R.layout.fragment_sync_contour_one, null, false, component);
  }

  public static FragmentSyncContourOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSyncContourOneBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated root of this layout instead of inflating a new one.
    return (FragmentSyncContourOneBinding)bind(component, view, R.layout.fragment_sync_contour_one);
  }
}
