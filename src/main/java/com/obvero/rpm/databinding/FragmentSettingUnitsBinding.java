/*
 * View binding for fragment_setting_units, whose root is a LinearLayout. It requires ten views:
 * the btnCancel and btnSave buttons, the cardView3, cvDistance, cvTemperature and cvWeight
 * containers, and the rcvDistance, rcvHeightUnits, rcvTemperatureUnits and rcvWeightUnits lists.
 * inflate creates the tree without attaching, adds it to the parent only on request, and delegates
 * to bind. bind checks each ID in turn and throws for the first one that is absent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentSettingUnitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout cardView3;

  @NonNull
  public final LinearLayout cvDistance;

  @NonNull
  public final LinearLayout cvTemperature;

  @NonNull
  public final LinearLayout cvWeight;

  @NonNull
  public final RecyclerView rcvDistance;

  @NonNull
  public final RecyclerView rcvHeightUnits;

  @NonNull
  public final RecyclerView rcvTemperatureUnits;

  @NonNull
  public final RecyclerView rcvWeightUnits;

  /**
   * Private, so instances come only from bind once all ten views have been found; every field is
   * therefore non-null.
   */
  private FragmentSettingUnitsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull LinearLayout cardView3, @NonNull LinearLayout cvDistance,
      @NonNull LinearLayout cvTemperature, @NonNull LinearLayout cvWeight,
      @NonNull RecyclerView rcvDistance, @NonNull RecyclerView rcvHeightUnits,
      @NonNull RecyclerView rcvTemperatureUnits, @NonNull RecyclerView rcvWeightUnits) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cardView3 = cardView3;
    this.cvDistance = cvDistance;
    this.cvTemperature = cvTemperature;
    this.cvWeight = cvWeight;
    this.rcvDistance = rcvDistance;
    this.rcvHeightUnits = rcvHeightUnits;
    this.rcvTemperatureUnits = rcvTemperatureUnits;
    this.rcvWeightUnits = rcvWeightUnits;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and its root layout parameters are not
    // merged with any container's.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps a single attachment path. When
    // attachToParent is true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingUnitsBinding bind(@NonNull View rootView) {
    int id;
    // The order of the ten lookups below decides which ID is reported when several are missing;
    // only the first failure is named.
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

      // The three cv containers and the four rcv lists follow the same pattern: look up the view,
      // and break out while id still holds its ID if it is absent.
      id = R.id.cvDistance;
      LinearLayout cvDistance = rootView.findViewById(id);
      if (cvDistance == null) {
        break missingId;
      }

      id = R.id.cvTemperature;
      LinearLayout cvTemperature = rootView.findViewById(id);
      if (cvTemperature == null) {
        break missingId;
      }

      id = R.id.cvWeight;
      LinearLayout cvWeight = rootView.findViewById(id);
      if (cvWeight == null) {
        break missingId;
      }

      id = R.id.rcvDistance;
      RecyclerView rcvDistance = rootView.findViewById(id);
      if (rcvDistance == null) {
        break missingId;
      }

      id = R.id.rcvHeightUnits;
      RecyclerView rcvHeightUnits = rootView.findViewById(id);
      if (rcvHeightUnits == null) {
        break missingId;
      }

      id = R.id.rcvTemperatureUnits;
      RecyclerView rcvTemperatureUnits = rootView.findViewById(id);
      if (rcvTemperatureUnits == null) {
        break missingId;
      }

      id = R.id.rcvWeightUnits;
      RecyclerView rcvWeightUnits = rootView.findViewById(id);
      if (rcvWeightUnits == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root cast to LinearLayout throws
      // ClassCastException for any other root type.
      return new FragmentSettingUnitsBinding((LinearLayout) rootView, btnCancel, btnSave, cardView3,
          cvDistance, cvTemperature, cvWeight, rcvDistance, rcvHeightUnits, rcvTemperatureUnits,
          rcvWeightUnits);
    }
    // If both cvWeight and rcvDistance were missing, only cvWeight's name would appear, because
    // its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
