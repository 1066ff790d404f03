/*
 * Binds the list layout with call and SMS buttons in a bottom bar, a RecyclerView and two text
 * views, all under a ConstraintLayout root. inflate always inflates detached and hands the root to
 * bind; bind resolves the six views in declaration order and either builds the binding with all of
 * them or throws NullPointerException naming the first absent ID, so no public field is ever null.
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

public final class FragmentDmpListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to ConstraintLayout, which throws
   * ClassCastException for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCall;

  @NonNull
  public final MaterialButton btnSms;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvHotline;

  private FragmentDmpListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCall, @NonNull MaterialButton btnSms,
      @NonNull LinearLayout llBottomBar, @NonNull RecyclerView rvList, @NonNull TextView tvEmpty,
      @NonNull TextView tvHotline) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnSms = btnSms;
    this.llBottomBar = llBottomBar;
    this.rvList = rvList;
    this.tvEmpty = tvEmpty;
    this.tvHotline = tvHotline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDmpListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDmpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dmp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDmpListBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID first; e.g. if btn_call and btn_sms resolve but ll_bottom_bar does
    // not, the break leaves id on ll_bottom_bar and the message names it.
    missingId: {
      id = R.id.btn_call;
      MaterialButton btnCall = rootView.findViewById(id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_sms;
      MaterialButton btnSms = rootView.findViewById(id);
      if (btnSms == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = rootView.findViewById(id);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_hotline;
      TextView tvHotline = rootView.findViewById(id);
      if (tvHotline == null) {
        break missingId;
      }

      // Reached only after all six lookups return views.
      return new FragmentDmpListBinding((ConstraintLayout) rootView, btnCall, btnSms, llBottomBar,
          rvList, tvEmpty, tvHotline);
    }
    // getResourceName gives the readable ID name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
