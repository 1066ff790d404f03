/*
 * View binding for the password-update layout, which inflates fragment_update_pwd and resolves
 * nine child views by id: a submit button, a text field with its label, an image, four KFormInput
 * fields and a LinearLayout. inflate never lets the inflater attach the tree; it adds the root to
 * parent itself when requested and then calls bind. bind looks the ids up in a fixed order and, at
 * the first one not present under the root, throws NullPointerException naming that id's resource,
 * so every public field of a returned binding refers to a real view.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.obvero.kforminput.KFormInput;
import com.obvero.rpm.R;

public final class FragmentUpdatePwdBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as NestedScrollView for callers that need scrolling
   * methods.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText edtDob;

  @NonNull
  public final ImageView imvIdlogiqLogo;

  @NonNull
  public final KFormInput kfiFirstName;

  @NonNull
  public final KFormInput kfiLastName;

  @NonNull
  public final KFormInput kfiPassword;

  @NonNull
  public final KFormInput kfiRePassword;

  @NonNull
  public final LinearLayout lnlUpdateInfo;

  @NonNull
  public final TextView tvDobLabel;

  /**
   * Private so that bind, after all nine lookups succeed, is the only place an instance is
   * created.
   */
  private FragmentUpdatePwdBinding(@NonNull NestedScrollView rootView, @NonNull Button btnSubmit,
      @NonNull EditText edtDob, @NonNull ImageView imvIdlogiqLogo,
      @NonNull KFormInput kfiFirstName, @NonNull KFormInput kfiLastName,
      @NonNull KFormInput kfiPassword, @NonNull KFormInput kfiRePassword,
      @NonNull LinearLayout lnlUpdateInfo, @NonNull TextView tvDobLabel) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.edtDob = edtDob;
    this.imvIdlogiqLogo = imvIdlogiqLogo;
    this.kfiFirstName = kfiFirstName;
    this.kfiLastName = kfiLastName;
    this.kfiPassword = kfiPassword;
    this.kfiRePassword = kfiRePassword;
    this.lnlUpdateInfo = lnlUpdateInfo;
    this.tvDobLabel = tvDobLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach; the caller is responsible for adding the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root itself, which is what the cast in
    // bind expects.
    View root = inflater.inflate(R.layout.fragment_update_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePwdBinding bind(@NonNull View rootView) {
    int id;
    // A single labelled block shares one failure exit, with id recording which lookup came back
    // null.
    missingId: {
      id = R.id.btnSubmit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.edtDob;
      EditText edtDob = rootView.findViewById(id);
      if (edtDob == null) {
        break missingId;
      }

      id = R.id.imvIdlogiqLogo;
      ImageView imvIdlogiqLogo = rootView.findViewById(id);
      if (imvIdlogiqLogo == null) {
        break missingId;
      }

      id = R.id.kfiFirstName;
      // The four KFormInput lookups share one type, but each one is checked separately, so the
      // error identifies the specific field that could not be found.
      KFormInput kfiFirstName = rootView.findViewById(id);
      if (kfiFirstName == null) {
        break missingId;
      }

      id = R.id.kfiLastName;
      KFormInput kfiLastName = rootView.findViewById(id);
      if (kfiLastName == null) {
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

      id = R.id.tvDobLabel;
      TextView tvDobLabel = rootView.findViewById(id);
      if (tvDobLabel == null) {
        break missingId;
      }

      // Requires the root element of fragment_update_pwd to be a NestedScrollView; otherwise the
      // cast throws ClassCastException.
      return new FragmentUpdatePwdBinding((NestedScrollView) rootView, btnSubmit, edtDob,
          imvIdlogiqLogo, kfiFirstName, kfiLastName, kfiPassword, kfiRePassword, lnlUpdateInfo,
          tvDobLabel);
    }
    // Resolves the failing id to its resource name so the exception message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
