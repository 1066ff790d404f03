/*
 * Wraps the dialog_user_height layout, a ConstraintLayout root holding one required KFormInput,
 * kfiHeight. inflate creates the view tree and defers to bind, which finds kfiHeight by id and
 * throws a NullPointerException naming that id when it is absent.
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

public final class DialogUserHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KFormInput kfiHeight;

  private DialogUserHeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull KFormInput kfiHeight) {
    this.rootView = rootView;
    this.kfiHeight = kfiHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root's layout params be built for that
    // parent, while adding it stays under the flag below; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_user_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserHeightBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.kfiHeight;
      KFormInput kfiHeight = rootView.findViewById(id);
      if (kfiHeight == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogUserHeightBinding((ConstraintLayout) rootView, kfiHeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
