/*
 * Gives typed access to the one RecyclerView, rv_device_types, in the
 * fragment_add_device_list_models layout, whose root is a ConstraintLayout. The inflate overloads
 * build the layout without attaching it unless asked. They then rely on bind to look up the list,
 * which fails with a NullPointerException naming the id if it is absent.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentAddDeviceListModelsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvDeviceTypes;

  private FragmentAddDeviceListModelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvDeviceTypes) {
    this.rootView = rootView;
    this.rvDeviceTypes = rvDeviceTypes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDeviceListModelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached and without a parent, so no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDeviceListModelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is decided only by attachToParent; when it is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_add_device_list_models, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDeviceListModelsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // If rv_device_types is not found, control leaves the block with id still set to it, and the
    // exception below names that resource.
    missingId: {
      id = R.id.rv_device_types;
      RecyclerView rvDeviceTypes = rootView.findViewById(id);
      if (rvDeviceTypes == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or the cast throws.
      return new FragmentAddDeviceListModelsBinding((ConstraintLayout) rootView, rvDeviceTypes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
