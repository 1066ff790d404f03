/*
 * Holds the views of the item_simple_with_icon layout: a CardView root containing two
 * ShapeableImageViews, a LinearLayout and two TextViews. The inflate overloads create the tree and
 * pass it to bind, which resolves all five children by id before building the holder, so every
 * public field is non-null once a binding exists.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSimpleWithIconBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(), which returns the CardView type rather than a
   * plain View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView imvStatus;

  @NonNull
  public final ShapeableImageView imvUser;

  @NonNull
  public final LinearLayout lnlContainer;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemSimpleWithIconBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView imvStatus, @NonNull ShapeableImageView imvUser,
      @NonNull LinearLayout lnlContainer, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imvStatus = imvStatus;
    this.imvUser = imvUser;
    this.lnlContainer = lnlContainer;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleWithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleWithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching after inflation keeps root the inflated
    // CardView, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_simple_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleWithIconBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order imvStatus, imvUser, lnlContainer, tvSubTitle, tvTitle. The first
    // that returns null records its id and breaks out, so a layout missing several views reports
    // only the earliest one.
    missingId: {
      ShapeableImageView imvStatus = rootView.findViewById(R.id.imvStatus);
      if (imvStatus == null) {
        id = R.id.imvStatus;
        break missingId;
      }

      ShapeableImageView imvUser = rootView.findViewById(R.id.imvUser);
      if (imvUser == null) {
        id = R.id.imvUser;
        break missingId;
      }

      LinearLayout lnlContainer = rootView.findViewById(R.id.lnlContainer);
      if (lnlContainer == null) {
        id = R.id.lnlContainer;
        break missingId;
      }

      TextView tvSubTitle = rootView.findViewById(R.id.tvSubTitle);
      if (tvSubTitle == null) {
        id = R.id.tvSubTitle;
        break missingId;
      }

      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        id = R.id.tvTitle;
        break missingId;
      }

      // The root is cast without a check, so a root that is not a CardView throws
      // ClassCastException after all lookups succeed.
      return new ItemSimpleWithIconBinding((CardView) rootView, imvStatus, imvUser, lnlContainer,
          tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
