package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * The Base Type for generated DataBinding based classes.
 */
public abstract class ItemStepBinding extends ViewDataBinding {

  /**
   * Data binding base for item_step; the concrete subclass is produced by the data binding
   * tooling.
   */
  public final View bgCurrentSel;

  public final TextView tvTitle;

  protected ItemStepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgCurrentSel, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgCurrentSel = bgCurrentSel;
    this.tvTitle = tvTitle;
  }

  /**
   * Uses the default binding component; attachToRoot is passed through to the inflater unchanged.
   */
  public static ItemStepBinding inflate(LayoutInflater inflater, ViewGroup root,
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
  public static ItemStepBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates item_step and creates the binding in one step.
    return ViewDataBinding.<ItemStepBinding>inflateInternal(inflater, R.layout.item_step, root, attachToRoot, component);
  }

  public static ItemStepBinding inflate(LayoutInflater inflater) {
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
  public static ItemStepBinding inflate(LayoutInflater inflater, Object component) {
    // With no parent the view is never attached, and its layout params are not taken from a
    // parent.
    return ViewDataBinding.<ItemStepBinding>inflateInternal(inflater, R.layout.item_step, null, false, component);
  }

  public static ItemStepBinding bind(View view) {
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
  public static ItemStepBinding bind(View view, Object component) {
    // bind requires a view inflated from item_step; the result is cast to this type.
    return (ItemStepBinding)bind(component, view, R.layout.item_step);
  }
}
