/*
 * Gives typed access to the item_home_feature views: a card that is also the root, a
 * ConstraintLayout wrapper, a feature icon and a description text. inflate creates the layout
 * detached from the parent and delegates to bind. bind resolves each child by id and throws a
 * NullPointerException naming the first id that is absent.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemHomeFeatureBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same instance as rootView, since bind uses the root itself as the card.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ConstraintLayout ctrWrapper;

  @NonNull
  public final ImageView ivIconFeature;

  @NonNull
  public final TextView tvDescriptionFeature;

  private ItemHomeFeatureBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ConstraintLayout ctrWrapper,
      @NonNull ImageView ivIconFeature, @NonNull TextView tvDescriptionFeature) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ctrWrapper = ctrWrapper;
    this.ivIconFeature = ivIconFeature;
    this.tvDescriptionFeature = tvDescriptionFeature;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens in the next step and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFeatureBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a MaterialCardView.
    MaterialCardView cardView = (MaterialCardView) rootView;

    int id;
    // Lookups run in the order ctr_wrapper, iv_icon_feature, tv_description_feature, and only the
    // first missing one is reported.
    missingId: {
      id = R.id.ctr_wrapper;
      ConstraintLayout ctrWrapper = rootView.findViewById(id);
      if (ctrWrapper == null) {
        break missingId;
      }

      id = R.id.iv_icon_feature;
      ImageView ivIconFeature = rootView.findViewById(id);
      if (ivIconFeature == null) {
        break missingId;
      }

      id = R.id.tv_description_feature;
      TextView tvDescriptionFeature = rootView.findViewById(id);
      if (tvDescriptionFeature == null) {
        break missingId;
      }

      return new ItemHomeFeatureBinding((MaterialCardView) rootView, cardView, ctrWrapper,
          ivIconFeature, tvDescriptionFeature);
    }
    // id still holds the id of the lookup that failed, turned here into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
