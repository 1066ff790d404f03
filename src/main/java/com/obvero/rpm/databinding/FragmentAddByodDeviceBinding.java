/*
 * Declares the eight views of the fragment_add_byod_device layout as public fields that the data
 * binding framework fills through a concrete subclass such as FragmentAddByodDeviceBindingImpl.
 * The static inflate and bind overloads are the entry points. Those without a component pass
 * DataBindingUtil's default one. All of them hand the layout id to ViewDataBinding, which inflates
 * or binds the tree and constructs the subclass.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public abstract class FragmentAddByodDeviceBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnArea;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final RecyclerView byodDeviceRyc;

  @NonNull
  public final TextInputEditText inputDeviceName;

  @NonNull
  public final LinearLayout inputHolder;

  @NonNull
  public final TextView tvDeviceNameLabel;

  @NonNull
  public final TextView tvSupportVitalSigns;

  /**
   * Called from the subclass with views already located in the tree. The argument order here, not
   * the layout order, decides which view lands in which field, so it must stay in step with the
   * subclass's casts.
   */
  protected FragmentAddByodDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnArea, MaterialButton btnClose, Button btnSave, RecyclerView byodDeviceRyc,
      TextInputEditText inputDeviceName, LinearLayout inputHolder, TextView tvDeviceNameLabel,
      TextView tvSupportVitalSigns) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnArea = btnArea;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.byodDeviceRyc = byodDeviceRyc;
    this.inputDeviceName = inputDeviceName;
    this.inputHolder = inputHolder;
    this.tvDeviceNameLabel = tvDeviceNameLabel;
    this.tvSupportVitalSigns = tvSupportVitalSigns;
  }

  @NonNull
  public static FragmentAddByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_add_byod_device under root, attaching only when attachToRoot is true.
    return ViewDataBinding.<FragmentAddByodDeviceBinding>inflateInternal(inflater, R.layout.fragment_add_byod_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddByodDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddByodDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is neither attached nor given layout params derived from a
    // parent.
    return ViewDataBinding.<FragmentAddByodDeviceBinding>inflateInternal(inflater, R.layout.fragment_add_byod_device, null, false, component);
  }

  public static FragmentAddByodDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddByodDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_add_byod_device layout for this cast to hold.
    return (FragmentAddByodDeviceBinding)bind(component, view, R.layout.fragment_add_byod_device);
  }
}
