/*
 * Binds the item_add_more_vital layout, whose ConstraintLayout root holds a single Button, btnAdd.
 * inflate creates the view and passes it to bind. bind checks that btnAdd exists and otherwise
 * throws a NullPointerException naming the missing id.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class ItemAddMoreVitalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  private ItemAddMoreVitalBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAdd) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddMoreVitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddMoreVitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false at inflation, so parent only provides layout params; an
    // explicit addView follows when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_add_more_vital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddMoreVitalBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemAddMoreVitalBinding((ConstraintLayout) rootView, btnAdd);
    }
    // id still holds R.id.btnAdd here, since it is the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
