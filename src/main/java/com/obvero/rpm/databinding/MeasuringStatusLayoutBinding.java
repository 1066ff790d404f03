/*
 * Abstract data-binding holder for the measuring status layout: one status TextView plus a
 * bindable MeasureBaseViewModel variable. Setting the variable is left to the concrete binding
 * through the abstract setViewModel, while getViewModel only reads the stored field. The inflate
 * and bind factories pass R.layout.measuring_status_layout to the data binding library, and
 * overloads without a component argument fall through using DataBindingUtil's default component.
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

import com.obvero.rpm.R;
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel;

public abstract class MeasuringStatusLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvMeasureStatus;

  @Bindable
  protected MeasureBaseViewModel mViewModel;

  protected MeasuringStatusLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvMeasureStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMeasureStatus = tvMeasureStatus;
  }

  /**
   * Abstract: the concrete binding decides how the value is stored and when views rebind.
   */
  public abstract void setViewModel(@Nullable MeasureBaseViewModel viewModel);

  @Nullable
  public MeasureBaseViewModel getViewModel() {
    // Reads the field directly, so it returns null until a view model has been stored.
    return mViewModel;
  }

  @NonNull
  public static MeasuringStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.obvero.rpm.R.layout.measuring_status_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeasuringStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes layout params
    // from it.
    return ViewDataBinding.<MeasuringStatusLayoutBinding>inflateInternal(inflater, R.layout.measuring_status_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeasuringStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout detached, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.obvero.rpm.R.layout.measuring_status_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeasuringStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false mean the root is returned unattached and its XML layout params are not
    // resolved.
    return ViewDataBinding.<MeasuringStatusLayoutBinding>inflateInternal(inflater, R.layout.measuring_status_layout, null, false, component);
  }

  public static MeasuringStatusLayoutBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeasuringStatusLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the library builds; the result is cast to this
    // abstract type.
    return (MeasuringStatusLayoutBinding)bind(component, view, R.layout.measuring_status_layout);
  }
}
