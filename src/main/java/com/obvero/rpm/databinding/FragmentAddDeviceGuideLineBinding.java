/*
 * Binds the fragment_add_device_guide_line layout, a ConstraintLayout root with a start button, a
 * checkbox and a WebView, all required. inflate builds the tree and calls bind. bind looks the
 * views up in the order btn_start, cbSkipDialog, wv and throws a NullPointerException naming the
 * first missing id. getRoot returns that ConstraintLayout.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvero.rpm.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAddDeviceGuideLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final AppCompatCheckBox cbSkipDialog;

  @NonNull
  public final WebView wv;

  private FragmentAddDeviceGuideLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnStart, @NonNull AppCompatCheckBox cbSkipDialog,
      @NonNull WebView wv) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.cbSkipDialog = cbSkipDialog;
    this.wv = wv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddDeviceGuideLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddDeviceGuideLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params, but attaching is left to the flag; a true flag
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_add_device_guide_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddDeviceGuideLineBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each null result breaks out with id still pointing at that view; if only wv is missing, both
    // earlier lookups succeed and the message names wv.
    missingId: {
      id = R.id.btn_start;
      MaterialButton btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cbSkipDialog;
      AppCompatCheckBox cbSkipDialog = rootView.findViewById(id);
      if (cbSkipDialog == null) {
        break missingId;
      }

      id = R.id.wv;
      WebView wv = rootView.findViewById(id);
      if (wv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentAddDeviceGuideLineBinding((ConstraintLayout) rootView, btnStart,
          cbSkipDialog, wv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
