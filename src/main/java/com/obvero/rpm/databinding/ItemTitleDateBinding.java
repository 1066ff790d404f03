package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * The Base Type for generated DataBinding based classes.
 */
public abstract class ItemTitleDateBinding extends ViewDataBinding {

  /**
   * Backing field for the title variable; setTitle is implemented by the generated subclass.
   */
  @Bindable
  protected String mTitle;

  protected ItemTitleDateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind.
   */
  public abstract void setTitle(String Title);

  /**
   * Returns null until a title has been set.
   */
  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Delegates using the default DataBindingComponent.
   */
  public static ItemTitleDateBinding inflate(LayoutInflater inflater, ViewGroup root,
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
  public static ItemTitleDateBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Creates the binding for item_title_date, attaching to root only when attachToRoot is true.
    return ViewDataBinding.<ItemTitleDateBinding>inflateInternal(inflater, R.layout.item_title_date, root, attachToRoot, component);
  }

  public static ItemTitleDateBinding inflate(LayoutInflater inflater) {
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
  public static ItemTitleDateBinding inflate(LayoutInflater inflater, Object component) {
    // Unattached inflation, for list items added later by an adapter.
    return ViewDataBinding.<ItemTitleDateBinding>inflateInternal(inflater, R.layout.item_title_date, null, false, component);
  }

  public static ItemTitleDateBinding bind(View view) {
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
  public static ItemTitleDateBinding bind(View view, Object component) {
    // The view must come from item_title_date or the cast fails.
    return (ItemTitleDateBinding)bind(component, view, R.layout.item_title_date);
  }
}
