/*
 * Gives typed references to a layout with a NestedScrollView root, a button, a logo image, two
 * KFormInput fields and two text views. It uses plain view binding, so it has no variables and
 * never rebinds. inflate loads fragment_forgot_pwd, and bind looks up each child by id, failing at
 * once if any is absent. Each reference is resolved once and then fixed.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.obvero.kforminput.KFormInput;
import com.obvero.rpm.R;

public final class FragmentForgotPwdBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final ImageView imvLogo;

  @NonNull
  public final KFormInput kfiEmailOrPhone;

  @NonNull
  public final KFormInput kfiUserName;

  @NonNull
  public final TextView tvForgotPasswordGuide;

  @NonNull
  public final TextView tvSwitchMethod;

  private FragmentForgotPwdBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnForgotPassword, @NonNull ImageView imvLogo,
      @NonNull KFormInput kfiEmailOrPhone, @NonNull KFormInput kfiUserName,
      @NonNull TextView tvForgotPasswordGuide, @NonNull TextView tvSwitchMethod) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.imvLogo = imvLogo;
    this.kfiEmailOrPhone = kfiEmailOrPhone;
    this.kfiUserName = kfiUserName;
    this.tvForgotPasswordGuide = tvForgotPasswordGuide;
    this.tvSwitchMethod = tvSwitchMethod;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the returned root has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards means bind always gets the layout root
    // itself; if attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_forgot_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPwdBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a miss reports exactly the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; reaching the return
    // means all six views were found.
    missingId: {
      id = R.id.btnForgotPassword;
      Button btnForgotPassword = rootView.findViewById(R.id.btnForgotPassword);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.imvLogo;
      ImageView imvLogo = rootView.findViewById(R.id.imvLogo);
      if (imvLogo == null) {
        break missingId;
      }

      id = R.id.kfiEmailOrPhone;
      KFormInput kfiEmailOrPhone = rootView.findViewById(R.id.kfiEmailOrPhone);
      if (kfiEmailOrPhone == null) {
        break missingId;
      }

      id = R.id.kfiUserName;
      KFormInput kfiUserName = rootView.findViewById(R.id.kfiUserName);
      if (kfiUserName == null) {
        break missingId;
      }

      id = R.id.tvForgotPasswordGuide;
      TextView tvForgotPasswordGuide = rootView.findViewById(R.id.tvForgotPasswordGuide);
      if (tvForgotPasswordGuide == null) {
        break missingId;
      }

      id = R.id.tvSwitchMethod;
      TextView tvSwitchMethod = rootView.findViewById(R.id.tvSwitchMethod);
      if (tvSwitchMethod == null) {
        break missingId;
      }

      // The cast expects the view passed in to be the layout's NestedScrollView root; any other
      // type throws ClassCastException.
      return new FragmentForgotPwdBinding((NestedScrollView) rootView, btnForgotPassword, imvLogo,
          kfiEmailOrPhone, kfiUserName, tvForgotPasswordGuide, tvSwitchMethod);
    }
    // For example, if kfiUserName is absent, id still holds R.id.kfiUserName and the message ends
    // with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
