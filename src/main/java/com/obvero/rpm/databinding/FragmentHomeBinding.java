/*
 * Holds typed references to a layout with a ConstraintLayout root, call and SMS MaterialButtons, a
 * LinearLayout bar, a RecyclerView and two text views. It uses plain view binding. inflate loads
 * fragment_home without attaching and adds the root to the parent only when asked. bind then
 * resolves the six children by their snake_case ids and throws if any is missing. Nothing is
 * observed, so callers update the views directly.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCall;

  @NonNull
  public final MaterialButton btnSms;

  @NonNull
  public final LinearLayout llVaBottomBar;

  @NonNull
  public final RecyclerView rvListFeature;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHotline;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCall, @NonNull MaterialButton btnSms,
      @NonNull LinearLayout llVaBottomBar, @NonNull RecyclerView rvListFeature,
      @NonNull TextView tvEmpty, @NonNull TextView tvHotline) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnSms = btnSms;
    this.llVaBottomBar = llVaBottomBar;
    this.rvListFeature = rvListFeature;
    this.tvEmpty = tvEmpty;
    this.tvHotline = tvHotline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the value handed to bind equal to the layout root; passing
    // attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and the first miss ends the search, so only one absent id is
    // reported even when several are missing.
    missingId: {
      // Field names are camelCase forms of the layout ids, so R.id.btn_call fills btnCall.
      id = R.id.btn_call;
      MaterialButton btnCall = rootView.findViewById(R.id.btn_call);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_sms;
      MaterialButton btnSms = rootView.findViewById(R.id.btn_sms);
      if (btnSms == null) {
        break missingId;
      }

      id = R.id.ll_va_bottom_bar;
      LinearLayout llVaBottomBar = rootView.findViewById(R.id.ll_va_bottom_bar);
      if (llVaBottomBar == null) {
        break missingId;
      }

      id = R.id.rv_list_feature;
      RecyclerView rvListFeature = rootView.findViewById(R.id.rv_list_feature);
      if (rvListFeature == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(R.id.tv_empty);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_hotline;
      TextView tvHotline = rootView.findViewById(R.id.tv_hotline);
      if (tvHotline == null) {
        break missingId;
      }

      // The cast expects the layout's ConstraintLayout root; a different view type throws
      // ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnCall, btnSms, llVaBottomBar,
          rvListFeature, tvEmpty, tvHotline);
    }
    // getResourceName turns the numeric id back into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
