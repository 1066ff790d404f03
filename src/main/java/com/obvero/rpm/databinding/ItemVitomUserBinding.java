/*
 * Declares the views and bindable variables of the item_vitom_user layout: an image view, birthday
 * and name text views, a user bean and a click handler. Setting the variables is left to an
 * implementing subclass, while the getters return the protected fields, which stay null until a
 * subclass assigns them. Each inflate and bind overload without a component passes the default
 * DataBindingComponent to its deprecated Object-taking counterpart, which inflates or binds
 * R.layout.item_vitom_user.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.devices.device_api.holter.bean.UserBean;
import com.obvero.rpm.ui.adapter.HolterUsersAdapter;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The Base Type for generated DataBinding based classes.
 */
public abstract class ItemVitomUserBinding extends ViewDataBinding {

  public final ShapeableImageView imvUser;

  public final TextView tvBirthday;

  public final TextView tvName;

  @Bindable
  protected UserBean mUser;

  @Bindable
  protected HolterUsersAdapter.ClickHandler mHandler;

  protected ItemVitomUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView imvUser, TextView tvBirthday, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvUser = imvUser;
    this.tvBirthday = tvBirthday;
    this.tvName = tvName;
  }

  /**
   * Abstract, so the implementing subclass decides how the new user reaches the views.
   */
  public abstract void setUser(@Nullable UserBean User);

  @Nullable
  public UserBean getUser() {
    return mUser;
  }

  public abstract void setHandler(@Nullable HolterUsersAdapter.ClickHandler Handler);

  @Nullable
  public HolterUsersAdapter.ClickHandler getHandler() {
    return mHandler;
  }

  public static ItemVitomUserBinding inflate(LayoutInflater inflater, ViewGroup root,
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
  public static ItemVitomUserBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and returns its binding typed as this class;
    // attachToRoot true adds the view to root.
    return ViewDataBinding.<ItemVitomUserBinding>inflateInternal(inflater, R.layout.item_vitom_user, root, attachToRoot, component);
  }

  public static ItemVitomUserBinding inflate(LayoutInflater inflater) {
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
  public static ItemVitomUserBinding inflate(LayoutInflater inflater, Object component) {
    // Same as above with no parent and no attachment, so the layout root gets no layout params
    // from a parent.
    return ViewDataBinding.<ItemVitomUserBinding>inflateInternal(inflater, R.layout.item_vitom_user, null, false, component);
  }

  public static ItemVitomUserBinding bind(View view) {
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
  public static ItemVitomUserBinding bind(View view, Object component) {
    // The cast narrows the base-type result, and a binding of another class throws
    // ClassCastException here.
    return (ItemVitomUserBinding)bind(component, view, R.layout.item_vitom_user);
  }
}
