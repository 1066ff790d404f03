/*
 * Exposes the views of the fragment_measure_scale layout as typed final fields and holds one
 * bindable MeasureScaleViewModel. A fragment reaches it through the inflate or bind factories,
 * then supplies the view model. Every factory funnels into ViewDataBinding.inflateInternal or bind
 * with the same layout resource, using the default binding component unless one is passed. Besides
 * the shared measurement widgets, the layout carries a user row with name and guest texts and a
 * RecyclerView for body properties. None of these are driven by the view model here.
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
import com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel;
import com.obvero.rpm.widgets.HealthDeviceWidget;
import com.obvero.rpm.widgets.MeasureButtonWidget;
import com.obvero.rpm.widgets.MeasureResultWidget;
import com.obvero.rpm.widgets.ProgressWidget;
import com.obvero.rpm.widgets.StatusWidget;

public abstract class FragmentMeasureScaleBinding extends ViewDataBinding {
  @NonNull
  public final MeasureButtonWidget buttonGroups;

  @NonNull
  public final HealthDeviceWidget deviceView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout lnlMeasureUser;

  @NonNull
  public final MeasureResultWidget measureDataRcv;

  @NonNull
  public final ProgressWidget progress;

  @NonNull
  public final RecyclerView rcvBodyProperties;

  @NonNull
  public final StatusWidget tvDeviceStatus;

  @NonNull
  public final TextView tvGuest;

  @NonNull
  public final TextView tvUserName;

  /**
   * Assigned only through the subclass's setViewModel and returned by getViewModel. It is null
   * until a view model is given.
   */
  @Bindable
  protected MeasureScaleViewModel mViewModel;

  /**
   * Takes views already found in the inflated hierarchy. _localFieldCount is the number of
   * observable sources the subclass will watch. The parameter order here, not layout order,
   * decides which view lands in which field.
   */
  protected FragmentMeasureScaleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MeasureButtonWidget buttonGroups, HealthDeviceWidget deviceView, LinearLayout linearLayout2,
      LinearLayout lnlMeasureUser, MeasureResultWidget measureDataRcv, ProgressWidget progress,
      RecyclerView rcvBodyProperties, StatusWidget tvDeviceStatus, TextView tvGuest,
      TextView tvUserName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGroups = buttonGroups;
    this.deviceView = deviceView;
    this.linearLayout2 = linearLayout2;
    this.lnlMeasureUser = lnlMeasureUser;
    this.measureDataRcv = measureDataRcv;
    this.progress = progress;
    this.rcvBodyProperties = rcvBodyProperties;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvGuest = tvGuest;
    this.tvUserName = tvUserName;
  }

  public abstract void setViewModel(@Nullable MeasureScaleViewModel viewModel);

  @Nullable
  public MeasureScaleViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot true adds the new hierarchy to root. A null root leaves it detached.
   */
  @NonNull
  public static FragmentMeasureScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both the three-argument and the deprecated four-argument forms end in this call with the
    // same layout resource.
    return ViewDataBinding.<FragmentMeasureScaleBinding>inflateInternal(inflater, R.layout.fragment_measure_scale, root, attachToRoot, component);
  }

  /**
   * Equivalent to inflating with a null root and attachToRoot false.
   */
  @NonNull
  public static FragmentMeasureScaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMeasureScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMeasureScaleBinding>inflateInternal(inflater, R.layout.fragment_measure_scale, null, false, component);
  }

  /**
   * Wraps a hierarchy already inflated from fragment_measure_scale rather than inflating again.
   */
  public static FragmentMeasureScaleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMeasureScaleBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is typed as ViewDataBinding, hence the cast to this class.
    return (FragmentMeasureScaleBinding)bind(component, view, R.layout.fragment_measure_scale);
  }
}
