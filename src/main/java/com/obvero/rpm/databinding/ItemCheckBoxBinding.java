/*
 * Binds the item_check_box layout, a ConstraintLayout root containing one CheckBox,
 * checkVitalSign. inflate builds the view and always ends in bind. bind returns a binding only if
 * the CheckBox is found and otherwise throws a NullPointerException that carries the missing id's
 * resource name.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class ItemCheckBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkVitalSign;

  private ItemCheckBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkVitalSign) {
    this.rootView = rootView;
    this.checkVitalSign = checkVitalSign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; the addView that follows runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckBoxBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    missingId: {
      id = R.id.checkVitalSign;
      CheckBox checkVitalSign = rootView.findViewById(id);
      if (checkVitalSign == null) {
        break missingId;
      }

      // Succeeds only when the layout's root is a ConstraintLayout; any other root makes this cast
      // throw.
      return new ItemCheckBoxBinding((ConstraintLayout) rootView, checkVitalSign);
    }
    // Only reachable through the break above, so id is always R.id.checkVitalSign here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
