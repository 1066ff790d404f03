/*
 * Abstract data-binding holder for one measure result row, exposing title, value and unit text
 * views and a unit icon. The inflate and bind factories pass R.layout.measure_result_item to the
 * data binding library, which builds the concrete binding and returns it cast to this type.
 * Overloads without a component argument fall through to the ones that take it, using
 * DataBindingUtil's default component.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;

public abstract class MeasureResultItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView unit;

  @NonNull
  public final ImageView unitMeasureIcon;

  @NonNull
  public final TextView value;

  /**
   * _localFieldCount is the number of observables the concrete binding tracks, passed up so the
   * base class can size its listener storage.
   */
  protected MeasureResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, TextView unit, ImageView unitMeasureIcon, TextView value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.unit = unit;
    this.unitMeasureIcon = unitMeasureIcon;
    this.value = value;
  }

  @NonNull
  public static MeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.obvero.rpm.R.layout.measure_result_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root or only uses it for layout
    // params.
    return ViewDataBinding.<MeasureResultItemBinding>inflateInternal(inflater, R.layout.measure_result_item, root, attachToRoot, component);
  }

  @NonNull
  public static MeasureResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached row with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.obvero.rpm.R.layout.measure_result_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeasureResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false return the root unattached, as list items usually need before an
    // adapter places them.
    return ViewDataBinding.<MeasureResultItemBinding>inflateInternal(inflater, R.layout.measure_result_item, null, false, component);
  }

  public static MeasureResultItemBinding bind(@NonNull View view) {
    // Binds an already inflated row using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeasureResultItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class; the result is cast back to this type.
    return (MeasureResultItemBinding)bind(component, view, R.layout.measure_result_item);
  }
}
