package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * The Base Type for generated DataBinding based classes.
 */
public abstract class ItemTemperatureBinding extends ViewDataBinding {

  /**
   * Data binding base for item_temperature, exposing an icon, a background container, a time and a
   * value.
   */
  public final ImageView imvType;

  public final LinearLayout llBackgroundInfo;

  public final TextView tvTime;

  public final TextView tvValue;

  protected ItemTemperatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imvType, LinearLayout llBackgroundInfo, TextView tvTime, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvType = imvType;
    this.llBackgroundInfo = llBackgroundInfo;
    this.tvTime = tvTime;
    this.tvValue = tvValue;
  }

  /**
   * Same as the four-argument version with the default DataBindingComponent.
   */
  public static ItemTemperatureBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p>This API is deprecated.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemTemperatureBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The layout ID decides which generated implementation is created, so it must stay
    // item_temperature.
    return ViewDataBinding.<ItemTemperatureBinding>inflateInternal(inflater, R.layout.item_temperature, root, attachToRoot, component);
  }

  public static ItemTemperatureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p>This API is deprecated.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemTemperatureBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates unattached, for callers that add the view themselves.
    return ViewDataBinding.<ItemTemperatureBinding>inflateInternal(inflater, R.layout.item_temperature, null, false, component);
  }

  /**
   * Binds an already inflated view with the default component.
   */
  public static ItemTemperatureBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p>This API is deprecated.
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static ItemTemperatureBinding bind(View view, Object component) {
    // Fails if the view was not inflated from item_temperature.
    return (ItemTemperatureBinding)bind(component, view, R.layout.item_temperature);
  }
}
