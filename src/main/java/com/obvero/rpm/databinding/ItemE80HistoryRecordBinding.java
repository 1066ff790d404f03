/*
 * Holds direct references to the views of the item_e80_history_record layout: a card root and
 * three text views for a measurement's label, unit and value. inflate builds the view tree and
 * hands it to bind. bind looks each child up by id and throws a NullPointerException naming the
 * first id it cannot find, so a returned binding always has every view.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemE80HistoryRecordBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView headerArea;

  @NonNull
  public final TextView measureText;

  @NonNull
  public final TextView measureUnit;

  @NonNull
  public final TextView measureValue;

  private ItemE80HistoryRecordBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView headerArea, @NonNull TextView measureText,
      @NonNull TextView measureUnit, @NonNull TextView measureValue) {
    this.rootView = rootView;
    this.headerArea = headerArea;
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
  public static ItemE80HistoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemE80HistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; the manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_e80_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemE80HistoryRecordBinding bind(@NonNull View rootView) {
    // A root that is not a MaterialCardView fails here with ClassCastException before any child
    // lookup.
    MaterialCardView headerArea = (MaterialCardView) rootView;

    int id;
    // id is set before each lookup, so on a break it still holds the first missing view's id,
    // which the error message below uses.
    missingId: {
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

      return new ItemE80HistoryRecordBinding((MaterialCardView) rootView, headerArea, measureText,
          measureUnit, measureValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
