/*
 * Holds the three buttons, the nearByLabel block with its text, and the rv_device_types list of
 * the fragment_add_device_list_types layout. Control always reaches bind, either directly or
 * through inflate. bind checks the six ids one by one in the order below, and the first one not
 * found stops the search and is named in a NullPointerException. Only when all six are present
 * does the private constructor run, so a built binding never holds a null field.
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

import com.obvero.rpm.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAddDeviceListTypesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddByod;

  @NonNull
  public final MaterialButton btnAddDexcom;

  @NonNull
  public final MaterialButton btnScanAll;

  /**
   * A ConstraintLayout of its own inside the root, found by id like the others.
   */
  @NonNull
  public final ConstraintLayout nearByLabel;

  @NonNull
  public final TextView nearByLabelText;

  @NonNull
  public final RecyclerView rvDeviceTypes;

  private FragmentAddDeviceListTypesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddByod, @NonNull MaterialButton btnAddDexcom,
      @NonNull MaterialButton btnScanAll, @NonNull ConstraintLayout nearByLabel,
      @NonNull TextView nearByLabelText, @NonNull RecyclerView rvDeviceTypes) {
    this.rootView = rootView;
    this.btnAddByod = btnAddByod;
    this.btnAddDexcom = btnAddDexcom;
    this.btnScanAll = btnScanAll;
    this.nearByLabel = nearByLabel;
    this.nearByLabelText = nearByLabelText;
    this.rvDeviceTypes = rvDeviceTypes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDeviceListTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDeviceListTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; the root is added below when attachToParent
    // is true, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_add_device_list_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDeviceListTypesBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Order decides the error: if both btnScanAll and rv_device_types are missing, btnScanAll is
    // reported, since it is checked third and the search stops there.
    missingId: {
      id = R.id.btnAddByod;
      MaterialButton btnAddByod = rootView.findViewById(id);
      if (btnAddByod == null) {
        break missingId;
      }

      id = R.id.btnAddDexcom;
      MaterialButton btnAddDexcom = rootView.findViewById(id);
      if (btnAddDexcom == null) {
        break missingId;
      }

      id = R.id.btnScanAll;
      MaterialButton btnScanAll = rootView.findViewById(id);
      if (btnScanAll == null) {
        break missingId;
      }

      id = R.id.nearByLabel;
      ConstraintLayout nearByLabel = rootView.findViewById(id);
      if (nearByLabel == null) {
        break missingId;
      }

      id = R.id.nearByLabelText;
      TextView nearByLabelText = rootView.findViewById(id);
      if (nearByLabelText == null) {
        break missingId;
      }

      id = R.id.rv_device_types;
      RecyclerView rvDeviceTypes = rootView.findViewById(id);
      if (rvDeviceTypes == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so binding any other root type throws
      // ClassCastException.
      return new FragmentAddDeviceListTypesBinding((ConstraintLayout) rootView, btnAddByod,
          btnAddDexcom, btnScanAll, nearByLabel, nearByLabelText, rvDeviceTypes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
