/*
 * Abstract data-binding holder for the measuring button row, exposing five MaterialButtons: close,
 * next, restart, start and stop. Its inflate and bind factories pass
 * R.layout.measuring_button_layout to the data binding library, which builds the concrete binding
 * and returns it cast to this type. Overloads without a component argument fall through to the
 * ones that take it, supplying DataBindingUtil's default component.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.google.android.material.button.MaterialButton;

public abstract class MeasuringButtonLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnRestart;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final MaterialButton btnStop;

  /**
   * The buttons arrive in alphabetical order of their field names, so the concrete binding must
   * pass its array slots in that order rather than layout order.
   */
  protected MeasuringButtonLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnClose, MaterialButton btnNext,
      MaterialButton btnRestart, MaterialButton btnStart, MaterialButton btnStop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnNext = btnNext;
    this.btnRestart = btnRestart;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
  }

  @NonNull
  public static MeasuringButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.obvero.rpm.R.layout.measuring_button_layout, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static MeasuringButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated row is added to root or only takes layout params
    // from it.
    return ViewDataBinding.<MeasuringButtonLayoutBinding>inflateInternal(inflater, R.layout.measuring_button_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MeasuringButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row detached, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.obvero.rpm.R.layout.measuring_button_layout, null, false, component)
   */
  @NonNull
  @Deprecated
  public static MeasuringButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root's XML layout params are not resolved, and the view is returned
    // unattached.
    return ViewDataBinding.<MeasuringButtonLayoutBinding>inflateInternal(inflater, R.layout.measuring_button_layout, null, false, component);
  }

  public static MeasuringButtonLayoutBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the data binding component instance as type Object.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static MeasuringButtonLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the library builds; the result is cast to this
    // type.
    return (MeasuringButtonLayoutBinding)bind(component, view, R.layout.measuring_button_layout);
  }
}
