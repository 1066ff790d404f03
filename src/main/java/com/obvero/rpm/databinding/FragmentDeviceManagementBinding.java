/*
 * Wraps the inflated device-management layout, holding typed references to its animation,
 * add-device button, nested ConstraintLayout, operation list and two text views. Both inflate
 * overloads end in bind, which resolves every view once by ID and stops at the first absent one,
 * so each public field is non-null once a binding exists.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obvero.rpm.R;

public final class FragmentDeviceManagementBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the inflated root to ConstraintLayout, so
   * a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatButton btnAddDevice;

  @NonNull
  public final ConstraintLayout lnlNoDeviceFound;

  @NonNull
  public final RecyclerView rvDeviceOperation;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentDeviceManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatButton btnAddDevice,
      @NonNull ConstraintLayout lnlNoDeviceFound, @NonNull RecyclerView rvDeviceOperation,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnAddDevice = btnAddDevice;
    this.lnlNoDeviceFound = lnlNoDeviceFound;
    this.rvDeviceOperation = rvDeviceOperation;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root is returned as inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root itself, then attaches by hand;
    // with attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_device_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceManagementBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first
    // missing view; e.g. if the first three lookups succeed and rv_device_operation is absent, the
    // exception reports that resource name.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btnAddDevice;
      AppCompatButton btnAddDevice = rootView.findViewById(id);
      if (btnAddDevice == null) {
        break missingId;
      }

      id = R.id.lnlNoDeviceFound;
      ConstraintLayout lnlNoDeviceFound = rootView.findViewById(id);
      if (lnlNoDeviceFound == null) {
        break missingId;
      }

      id = R.id.rv_device_operation;
      RecyclerView rvDeviceOperation = rootView.findViewById(id);
      if (rvDeviceOperation == null) {
        break missingId;
      }

      id = R.id.tv_subTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new FragmentDeviceManagementBinding((ConstraintLayout) rootView, animationView,
          btnAddDevice, lnlNoDeviceFound, rvDeviceOperation, tvSubTitle, tvTitle);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
