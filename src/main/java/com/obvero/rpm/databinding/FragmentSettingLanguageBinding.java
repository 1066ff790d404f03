/*
 * View binding for fragment_setting_language. Its root must be a NestedScrollView holding
 * btnCancel, btnSave, cardView3 and rcvLanguages. inflate creates the tree detached, optionally
 * adds it to the parent, and hands it to bind. bind resolves the four views in a fixed order and
 * fails on the first one missing.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentSettingLanguageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout cardView3;

  @NonNull
  public final RecyclerView rcvLanguages;

  private FragmentSettingLanguageBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnCancel, @NonNull Button btnSave, @NonNull LinearLayout cardView3,
      @NonNull RecyclerView rcvLanguages) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cardView3 = cardView3;
    this.rcvLanguages = rcvLanguages;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching give a detached tree, whose root layout parameters come only
    // from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when attachToParent is true, so the addView below is
    // the single point of attachment; a null parent with true fails there.
    View root = inflater.inflate(R.layout.fragment_setting_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out with id set to that view's ID.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cardView3;
      LinearLayout cardView3 = rootView.findViewById(id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.rcvLanguages;
      RecyclerView rcvLanguages = rootView.findViewById(id);
      if (rcvLanguages == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView; a different root type throws ClassCastException
      // here.
      return new FragmentSettingLanguageBinding((NestedScrollView) rootView, btnCancel, btnSave,
          cardView3, rcvLanguages);
    }
    // getResourceName turns the failing ID into its full resource name for the error message; it
    // cannot be reached after a successful lookup of all four views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
