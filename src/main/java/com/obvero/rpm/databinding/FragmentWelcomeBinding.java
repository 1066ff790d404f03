/*
 * Gives typed access to the views of the fragment_welcome layout: a ConstraintLayout root with a
 * logo ImageView, a ShapeableImageView field named next and a welcome TextView. The inflate
 * overloads funnel into bind, which can also be used on its own with a view that was inflated
 * elsewhere. Lookups run in the order ivLogo, next, tvWelcomeText. The first one missing ends the
 * lookups with a NullPointerException that carries that id's resource name.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ShapeableImageView next;

  @NonNull
  public final TextView tvWelcomeText;

  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ShapeableImageView next, @NonNull TextView tvWelcomeText) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.next = next;
    this.tvWelcomeText = tvWelcomeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; it is added to parent only when
    // attachToParent is true, and that path requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // next is looked up as a ShapeableImageView, so the view with this id in the layout must be
      // that type or a subclass of it.
      id = R.id.next;
      ShapeableImageView next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.tvWelcomeText;
      TextView tvWelcomeText = rootView.findViewById(id);
      if (tvWelcomeText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout assumes the layout's top element is one; otherwise a
      // ClassCastException is thrown here.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, ivLogo, next, tvWelcomeText);
    }
    // Only a break gets here, with id left at the lookup that failed, so the exception names the
    // missing view rather than the last one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
