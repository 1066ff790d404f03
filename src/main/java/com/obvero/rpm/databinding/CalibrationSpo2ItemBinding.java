/*
 * Holds typed references to the four views of one calibration reading row and offers static
 * factories that inflate R.layout.calibration_spo2_item or bind an existing view of it. Overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and defer to the deprecated
 * overloads. Those call ViewDataBinding.inflateInternal or bind. The layout has no variables, so
 * callers write to bpValue, tvHwid, tvCreateDate and btnTrash directly.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

/**
 * Data binding base for calibration_spo2_item, one stored calibration reading; no variables.
 */
public abstract class CalibrationSpo2ItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView bpValue;

  @NonNull
  public final ImageButton btnTrash;

  @NonNull
  public final TextView tvCreateDate;

  @NonNull
  public final TextView tvHwid;

  /**
   * _localFieldCount is passed through to size the base class's table of observed objects; the
   * implementing class passes 0.
   */
  protected CalibrationSpo2ItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bpValue, ImageButton btnTrash, TextView tvCreateDate, TextView tvHwid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bpValue = bpValue;
    this.btnTrash = btnTrash;
    this.tvCreateDate = tvCreateDate;
    this.tvHwid = tvHwid;
  }

  @NonNull
  public static CalibrationSpo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<CalibrationSpo2ItemBinding>inflateInternal(inflater, R.layout.calibration_spo2_item, root, attachToRoot, component);
  }

  @NonNull
  public static CalibrationSpo2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalibrationSpo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the row comes back detached.
    return ViewDataBinding.<CalibrationSpo2ItemBinding>inflateInternal(inflater, R.layout.calibration_spo2_item, null, false, component);
  }

  @NonNull
  public static CalibrationSpo2ItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalibrationSpo2ItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from calibration_spo2_item.
    return (CalibrationSpo2ItemBinding)bind(component, view, R.layout.calibration_spo2_item);
  }
}
