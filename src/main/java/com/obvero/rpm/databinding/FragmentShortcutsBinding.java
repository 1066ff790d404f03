/*
 * View binding for fragment_shortcuts, whose root must be a ConstraintLayout. It holds a
 * KFormInputSearchBar, the rvListFeature RecyclerView and the tvEmpty TextView. inflate creates
 * the tree detached, adds it to the parent when asked, and passes it to bind. bind resolves the
 * three views by their underscore-style resource IDs and throws naming the first one that is not
 * found.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.kforminput.KFormInputSearchBar;
import com.obvero.rpm.R;

public final class FragmentShortcutsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KFormInputSearchBar kfiSearchBar;

  @NonNull
  public final RecyclerView rvListFeature;

  @NonNull
  public final TextView tvEmpty;

  private FragmentShortcutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull KFormInputSearchBar kfiSearchBar, @NonNull RecyclerView rvListFeature,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.kfiSearchBar = kfiSearchBar;
    this.rvListFeature = rvListFeature;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and addView does the attaching. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortcutsBinding bind(@NonNull View rootView) {
    int id;
    // Field names are camelCase, but the IDs looked up are kfi_search_bar, rv_list_feature and
    // tv_empty; renaming an ID in the layout breaks this lookup.
    missingId: {
      id = R.id.kfi_search_bar;
      KFormInputSearchBar kfiSearchBar = rootView.findViewById(id);
      if (kfiSearchBar == null) {
        break missingId;
      }

      id = R.id.rv_list_feature;
      RecyclerView rvListFeature = rootView.findViewById(id);
      if (rvListFeature == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentShortcutsBinding((ConstraintLayout) rootView, kfiSearchBar, rvListFeature,
          tvEmpty);
    }
    // id still holds the failed ID, for example R.id.tv_empty when only that view is absent, and
    // its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
