/*
 * Holds typed references to the six child views of the fragment_change_password layout, whose root
 * is a NestedScrollView. The inflate overloads build the root without attaching it and pass it to
 * bind. bind looks up each view by id in declaration order and constructs the binding only when
 * every lookup succeeds; otherwise it throws, naming the first missing id.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.obvero.kforminput.KFormInput;
import com.obvero.rpm.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView imvIdlogiqLogo;

  @NonNull
  public final KFormInput kfiCurrentPassword;

  @NonNull
  public final KFormInput kfiPassword;

  @NonNull
  public final KFormInput kfiRePassword;

  @NonNull
  public final LinearLayout lnlUpdateInfo;

  private FragmentChangePasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnSubmit, @NonNull ImageView imvIdlogiqLogo,
      @NonNull KFormInput kfiCurrentPassword, @NonNull KFormInput kfiPassword,
      @NonNull KFormInput kfiRePassword, @NonNull LinearLayout lnlUpdateInfo) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.imvIdlogiqLogo = imvIdlogiqLogo;
    this.kfiCurrentPassword = kfiCurrentPassword;
    this.kfiPassword = kfiPassword;
    this.kfiRePassword = kfiRePassword;
    this.lnlUpdateInfo = lnlUpdateInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return the root detached, without layout params supplied by a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the inflater returns the root
    // view itself rather than the parent. Attaching happens on the next lines and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id, which skips
    // the constructor call.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.imvIdlogiqLogo;
      ImageView imvIdlogiqLogo = rootView.findViewById(id);
      if (imvIdlogiqLogo == null) {
        break missingId;
      }

      id = R.id.kfiCurrentPassword;
      KFormInput kfiCurrentPassword = rootView.findViewById(id);
      if (kfiCurrentPassword == null) {
        break missingId;
      }

      id = R.id.kfiPassword;
      KFormInput kfiPassword = rootView.findViewById(id);
      if (kfiPassword == null) {
        break missingId;
      }

      id = R.id.kfiRePassword;
      KFormInput kfiRePassword = rootView.findViewById(id);
      if (kfiRePassword == null) {
        break missingId;
      }

      id = R.id.lnlUpdateInfo;
      LinearLayout lnlUpdateInfo = rootView.findViewById(id);
      if (lnlUpdateInfo == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a NestedScrollView or a ClassCastException
      // is thrown.
      return new FragmentChangePasswordBinding((NestedScrollView) rootView, btnSubmit,
          imvIdlogiqLogo, kfiCurrentPassword, kfiPassword, kfiRePassword, lnlUpdateInfo);
    }
    // For example, if kfiRePassword is missing, the first four lookups succeed, id is
    // R.id.kfiRePassword, and the message ends with its full resource name; lnlUpdateInfo is not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
