/*
 * Declares the binding contract for the item_ecg_overview layout: two image views exposed as
 * fields and one bindable HolterHistoryItem record. Every static inflate and bind overload funnels
 * into the ViewDataBinding helpers with this layout id. The overloads without a component argument
 * fill it in from DataBindingUtil's default component. The concrete subclass implements setRecord
 * to store the record and schedule the views to be refreshed from it.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.sync_holter.HolterHistoryItem;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemEcgOverviewBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView imvFace;

  @NonNull
  public final ShapeableImageView imvType;

  /**
   * Null until the subclass's setRecord stores a value; getRecord returns it as stored.
   */
  @Bindable
  protected HolterHistoryItem mRecord;

  protected ItemEcgOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView imvFace, ShapeableImageView imvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvFace = imvFace;
    this.imvType = imvType;
  }

  /**
   * Implemented by the concrete subclass, which decides how the record reaches the views.
   */
  public abstract void setRecord(@Nullable HolterHistoryItem Record);

  @Nullable
  public HolterHistoryItem getRecord() {
    return mRecord;
  }

  @NonNull
  public static ItemEcgOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEcgOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated; lets a caller supply its own binding component instead of the default
    // one, with root and attachToRoot passed straight through.
    return ViewDataBinding.<ItemEcgOverviewBinding>inflateInternal(inflater, R.layout.item_ecg_overview, root, attachToRoot, component);
  }

  @NonNull
  public static ItemEcgOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemEcgOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null root and no attach.
    return ViewDataBinding.<ItemEcgOverviewBinding>inflateInternal(inflater, R.layout.item_ecg_overview, null, false, component);
  }

  public static ItemEcgOverviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEcgOverviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_ecg_overview, the layout id passed to the
    // lookup.
    return (ItemEcgOverviewBinding)bind(component, view, R.layout.item_ecg_overview);
  }
}
