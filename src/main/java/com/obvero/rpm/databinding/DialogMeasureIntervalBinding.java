/*
 * Binds the dialog_measure_interval layout with view binding, holding its ConstraintLayout root
 * and the single KFormInput found by id. inflate always inflates unattached and then adds the root
 * to parent when asked. bind throws a NullPointerException naming the edtInterval id if that view
 * is absent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.kforminput.KFormInput;
import com.obvero.rpm.R;

public final class DialogMeasureIntervalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KFormInput edtInterval;

  private DialogMeasureIntervalBinding(@NonNull ConstraintLayout rootView,
      @NonNull KFormInput edtInterval) {
    this.rootView = rootView;
    this.edtInterval = edtInterval;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeasureIntervalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeasureIntervalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only. When attachToParent is true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_measure_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeasureIntervalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edtInterval;
      KFormInput edtInterval = rootView.findViewById(id);
      if (edtInterval == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's ConstraintLayout root.
      return new DialogMeasureIntervalBinding((ConstraintLayout) rootView, edtInterval);
    }
    // Reached only through the break, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
