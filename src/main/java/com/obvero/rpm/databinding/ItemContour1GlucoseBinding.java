/*
 * Declares the data-binding contract for a glucose reading row: three child views plus four
 * bindable inputs, namely a unit, two classification ranges and the reading. The setters are
 * abstract, so a concrete subclass stores each value and schedules a rebind, and the getters here
 * just return the stored field. Every static inflate and bind helper routes to ViewDataBinding
 * with this row's layout ID, using the default binding component unless one is passed.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.omh.schema.BloodGlucose;
import com.obvero.omh.schema.advance.ClassificationRange;
import com.obvero.rpm.R;
import com.obvero.rpm.helper.units.LocalizedUnit;

public abstract class ItemContour1GlucoseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imvType;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvValue;

  @Bindable
  protected LocalizedUnit mLocalizedUnit;

  @Bindable
  protected ClassificationRange mMediumRisk;

  @Bindable
  protected ClassificationRange mHighRisk;

  @Bindable
  protected BloodGlucose mGlucose;

  /**
   * The local field count goes to ViewDataBinding; the three views are supplied already resolved
   * by the subclass.
   */
  protected ItemContour1GlucoseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imvType, TextView tvUnit, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvType = imvType;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
  }

  /**
   * Abstract so the subclass can also mark its dirty bit and notify observers when storing the
   * value.
   */
  public abstract void setLocalizedUnit(@Nullable LocalizedUnit LocalizedUnit);

  @Nullable
  public LocalizedUnit getLocalizedUnit() {
    return mLocalizedUnit;
  }

  public abstract void setMediumRisk(@Nullable ClassificationRange MediumRisk);

  @Nullable
  public ClassificationRange getMediumRisk() {
    return mMediumRisk;
  }

  public abstract void setHighRisk(@Nullable ClassificationRange HighRisk);

  @Nullable
  public ClassificationRange getHighRisk() {
    return mHighRisk;
  }

  public abstract void setGlucose(@Nullable BloodGlucose Glucose);

  @Nullable
  public BloodGlucose getGlucose() {
    return mGlucose;
  }

  @NonNull
  public static ItemContour1GlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContour1GlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this row's layout and returns the binding typed as this class.
    return ViewDataBinding.<ItemContour1GlucoseBinding>inflateInternal(inflater, R.layout.item_contour1_glucose, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContour1GlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContour1GlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path with no parent and no attach, so the caller places the root.
    return ViewDataBinding.<ItemContour1GlucoseBinding>inflateInternal(inflater, R.layout.item_contour1_glucose, null, false, component);
  }

  @NonNull
  public static ItemContour1GlucoseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContour1GlucoseBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast is needed because the base bind returns a general ViewDataBinding for the given layout
    // ID.
    return (ItemContour1GlucoseBinding)bind(component, view, R.layout.item_contour1_glucose);
  }
}
