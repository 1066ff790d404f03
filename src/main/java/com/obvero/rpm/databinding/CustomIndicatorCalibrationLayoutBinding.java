/*
 * Exposes typed references to the views of the custom_indicator_calibration_layout layout. For
 * each of three steps there is a RelativeLayout, an ImageView and two TextViews, plus three plain
 * connector Views and a message TextView. The static inflate and bind methods pass this layout's
 * resource id to the data binding library, which creates the concrete binding and feeds the views
 * it finds into the protected constructor. The binding declares no variables, so callers change
 * the views only through these public fields.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class CustomIndicatorCalibrationLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View connect1to2;

  @NonNull
  public final View connect1to2HighLine;

  @NonNull
  public final View connect2to3;

  @NonNull
  public final ImageView indicatorImageStep1;

  @NonNull
  public final ImageView indicatorImageStep2;

  @NonNull
  public final ImageView indicatorImageStep3;

  @NonNull
  public final RelativeLayout indicatorRr1;

  @NonNull
  public final RelativeLayout indicatorRr2;

  @NonNull
  public final RelativeLayout indicatorRr3;

  @NonNull
  public final TextView msg;

  @NonNull
  public final TextView step1Number;

  @NonNull
  public final TextView step1Text;

  @NonNull
  public final TextView step2Number;

  @NonNull
  public final TextView step2Text;

  @NonNull
  public final TextView step3Number;

  @NonNull
  public final TextView step3Text;

  /**
   * Argument order must match the casts in the subclass. Many arguments share a type (three View,
   * seven TextView), so a swap would compile and point a field at the wrong view.
   */
  protected CustomIndicatorCalibrationLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View connect1to2, View connect1to2HighLine, View connect2to3,
      ImageView indicatorImageStep1, ImageView indicatorImageStep2, ImageView indicatorImageStep3,
      RelativeLayout indicatorRr1, RelativeLayout indicatorRr2, RelativeLayout indicatorRr3,
      TextView msg, TextView step1Number, TextView step1Text, TextView step2Number,
      TextView step2Text, TextView step3Number, TextView step3Text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connect1to2 = connect1to2;
    this.connect1to2HighLine = connect1to2HighLine;
    this.connect2to3 = connect2to3;
    this.indicatorImageStep1 = indicatorImageStep1;
    this.indicatorImageStep2 = indicatorImageStep2;
    this.indicatorImageStep3 = indicatorImageStep3;
    this.indicatorRr1 = indicatorRr1;
    this.indicatorRr2 = indicatorRr2;
    this.indicatorRr3 = indicatorRr3;
    this.msg = msg;
    this.step1Number = step1Number;
    this.step1Text = step1Text;
    this.step2Number = step2Number;
    this.step2Text = step2Text;
    this.step3Number = step3Number;
    this.step3Text = step3Text;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view itself.
   */
  @NonNull
  public static CustomIndicatorCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomIndicatorCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates through the data binding library and returns the binding tied to
    // this layout id.
    return ViewDataBinding.<CustomIndicatorCalibrationLayoutBinding>inflateInternal(inflater, R.layout.custom_indicator_calibration_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CustomIndicatorCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomIndicatorCalibrationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<CustomIndicatorCalibrationLayoutBinding>inflateInternal(inflater, R.layout.custom_indicator_calibration_layout, null, false, component);
  }

  /**
   * Wraps an existing root view of this layout instead of inflating, using the default component,
   * which may be null.
   */
  public static CustomIndicatorCalibrationLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomIndicatorCalibrationLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the library returning the binding registered for this layout id.
    return (CustomIndicatorCalibrationLayoutBinding)bind(component, view, R.layout.custom_indicator_calibration_layout);
  }
}
