/*
 * Exposes the views of a screen as typed fields on a ViewDataBinding subclass: a skip button, two
 * RecyclerViews and two text views. Inflation and binding use four entry points. The short
 * overloads add DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which
 * call inflateInternal or the base bind with the fragment_dmp_working layout id. No binding
 * variables are declared, so callers set adapters and texts on these views directly.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvero.rpm.R;

public abstract class FragmentDmpWorkingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSkipMeasure;

  @NonNull
  public final RecyclerView rcvDevices;

  @NonNull
  public final RecyclerView rcvDoneDevices;

  @NonNull
  public final TextView tvDoneDevicesLabel;

  @NonNull
  public final TextView tvGuideMsg;

  /**
   * Every field is final and is set once here, so the view references stay fixed for the life of
   * the binding.
   */
  protected FragmentDmpWorkingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSkipMeasure, RecyclerView rcvDevices, RecyclerView rcvDoneDevices,
      TextView tvDoneDevicesLabel, TextView tvGuideMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSkipMeasure = btnSkipMeasure;
    this.rcvDevices = rcvDevices;
    this.rcvDoneDevices = rcvDoneDevices;
    this.tvDoneDevicesLabel = tvDoneDevicesLabel;
    this.tvGuideMsg = tvGuideMsg;
  }

  @NonNull
  public static FragmentDmpWorkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root supplies layout params to the inflated root even when attachToRoot is false,
    // so it sizes against that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWorkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDmpWorkingBinding>inflateInternal(inflater, R.layout.fragment_dmp_working, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDmpWorkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDmpWorkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a detached root with no parent-derived layout params.
    return ViewDataBinding.<FragmentDmpWorkingBinding>inflateInternal(inflater, R.layout.fragment_dmp_working, null, false, component);
  }

  public static FragmentDmpWorkingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDmpWorkingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which layout the view is expected to come from; a view
    // from another layout does not match this type.
    return (FragmentDmpWorkingBinding)bind(component, view, R.layout.fragment_dmp_working);
  }
}
