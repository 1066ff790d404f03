/*
 * Holds typed references to the views of item_history_record: the card root, an icon image and
 * three text views for a measurement's label, unit and value. inflate creates the tree detached
 * and passes it to bind. bind checks the required children in a fixed order and throws on the
 * first one missing, so a returned binding always has all its views.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemHistoryRecordBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the root card itself, because bind casts the root view rather than looking up a
   * child.
   */
  @NonNull
  public final MaterialCardView headerArea;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView measureText;

  @NonNull
  public final TextView measureUnit;

  @NonNull
  public final TextView measureValue;

  private ItemHistoryRecordBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView headerArea, @NonNull ImageView icon,
      @NonNull TextView measureText, @NonNull TextView measureUnit,
      @NonNull TextView measureValue) {
    this.rootView = rootView;
    this.headerArea = headerArea;
    this.icon = icon;
    this.measureText = measureText;
    this.measureUnit = measureUnit;
    this.measureValue = measureValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-based layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent for layout parameters only; the manual addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryRecordBinding bind(@NonNull View rootView) {
    // A root that is not a MaterialCardView fails here with ClassCastException before any child
    // lookup.
    MaterialCardView headerArea = (MaterialCardView) rootView;

    int id;
    // id is updated before each lookup, so breaking out leaves it naming the missing view; for
    // example, if icon exists but measure_text does not, the message names measure_text.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.measure_text;
      TextView measureText = rootView.findViewById(id);
      if (measureText == null) {
        break missingId;
      }

      id = R.id.measure_unit;
      TextView measureUnit = rootView.findViewById(id);
      if (measureUnit == null) {
        break missingId;
      }

      id = R.id.measure_value;
      TextView measureValue = rootView.findViewById(id);
      if (measureValue == null) {
        break missingId;
      }

      return new ItemHistoryRecordBinding((MaterialCardView) rootView, headerArea, icon,
          measureText, measureUnit, measureValue);
    }
    // getResourceName turns the integer id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
