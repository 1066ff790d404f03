/*
 * Binds the device-preview layout, whose root is a NestedScrollView holding an operation list and
 * a tutorial WebView. Both inflate overloads end in bind, which looks each view up once by ID and
 * throws NullPointerException naming the first missing one, so both public fields are non-null
 * once constructed.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;

public final class FragmentDevicePreviewBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView rvDeviceOperation;

  @NonNull
  public final WebView wvDeviceTutorial;

  private FragmentDevicePreviewBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView rvDeviceOperation, @NonNull WebView wvDeviceTutorial) {
    this.rootView = rootView;
    this.rvDeviceOperation = rvDeviceOperation;
    this.wvDeviceTutorial = wvDeviceTutorial;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root itself is returned; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_device_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicePreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view; e.g. a layout
    // lacking wvDeviceTutorial gets a message naming that ID.
    missingId: {
      id = R.id.rv_device_operation;
      RecyclerView rvDeviceOperation = rootView.findViewById(id);
      if (rvDeviceOperation == null) {
        break missingId;
      }

      id = R.id.wvDeviceTutorial;
      WebView wvDeviceTutorial = rootView.findViewById(id);
      if (wvDeviceTutorial == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a NestedScrollView.
      return new FragmentDevicePreviewBinding((NestedScrollView) rootView, rvDeviceOperation,
          wvDeviceTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
