/*
 * View binding for the profile-editing layout, which inflates fragment_update_profile and resolves
 * seventeen child views by id. The buttons, the grouping layouts, the text inputs, the KFormInput
 * field, the gender spinner and the labels all become public final fields that a screen can use
 * without its own lookups. inflate never lets the inflater attach; it adds the root to parent
 * itself when asked and then calls bind. bind checks each id in declaration order and stops at the
 * first one absent from the tree, throwing NullPointerException with that id's resource name, so a
 * returned binding never holds a null view.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.obvero.kforminput.KFormInput;
import com.obvero.rpm.R;

public final class FragmentUpdateProfileBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which gives callers the typed NestedScrollView rather
   * than a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout csEmail;

  @NonNull
  public final ConstraintLayout csPhone;

  @NonNull
  public final ConstraintLayout cstGender;

  @NonNull
  public final ConstraintLayout cstHeight;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtHeight;

  @NonNull
  public final EditText edtPhone;

  @NonNull
  public final KFormInput kfiFullName;

  @NonNull
  public final LinearLayout lnlGender;

  @NonNull
  public final AppCompatSpinner spnGender;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvGenderAlert;

  @NonNull
  public final TextView tvGenderLabel;

  @NonNull
  public final TextView tvHeightLabel;

  @NonNull
  public final TextView tvPhoneLabel;

  /**
   * Private so that instances come only from bind, where each argument has already been checked
   * for null.
   */
  private FragmentUpdateProfileBinding(@NonNull NestedScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull ConstraintLayout csEmail, @NonNull ConstraintLayout csPhone,
      @NonNull ConstraintLayout cstGender, @NonNull ConstraintLayout cstHeight,
      @NonNull EditText edtEmail, @NonNull EditText edtHeight, @NonNull EditText edtPhone,
      @NonNull KFormInput kfiFullName, @NonNull LinearLayout lnlGender,
      @NonNull AppCompatSpinner spnGender, @NonNull TextView tvEmailLabel,
      @NonNull TextView tvGenderAlert, @NonNull TextView tvGenderLabel,
      @NonNull TextView tvHeightLabel, @NonNull TextView tvPhoneLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.csEmail = csEmail;
    this.csPhone = csPhone;
    this.cstGender = cstGender;
    this.cstHeight = cstHeight;
    this.edtEmail = edtEmail;
    this.edtHeight = edtHeight;
    this.edtPhone = edtPhone;
    this.kfiFullName = kfiFullName;
    this.lnlGender = lnlGender;
    this.spnGender = spnGender;
    this.tvEmailLabel = tvEmailLabel;
    this.tvGenderAlert = tvGenderAlert;
    this.tvGenderLabel = tvGenderLabel;
    this.tvHeightLabel = tvHeightLabel;
    this.tvPhoneLabel = tvPhoneLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides later where to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build parent-appropriate layout params
    // yet return the layout's own root.
    View root = inflater.inflate(R.layout.fragment_update_profile, parent, false);
    // Attaching here instead of inside inflate keeps root, not parent, as the view handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // which the code after the block turns into the error message.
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

      id = R.id.csEmail;
      ConstraintLayout csEmail = rootView.findViewById(id);
      if (csEmail == null) {
        break missingId;
      }

      id = R.id.csPhone;
      ConstraintLayout csPhone = rootView.findViewById(id);
      if (csPhone == null) {
        break missingId;
      }

      id = R.id.cstGender;
      ConstraintLayout cstGender = rootView.findViewById(id);
      if (cstGender == null) {
        break missingId;
      }

      id = R.id.cstHeight;
      ConstraintLayout cstHeight = rootView.findViewById(id);
      if (cstHeight == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      EditText edtEmail = rootView.findViewById(id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtHeight;
      EditText edtHeight = rootView.findViewById(id);
      if (edtHeight == null) {
        break missingId;
      }

      id = R.id.edtPhone;
      EditText edtPhone = rootView.findViewById(id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.kfiFullName;
      // findViewById infers its type from the assignment, so a view with this id that is not a
      // KFormInput fails with ClassCastException rather than returning null.
      KFormInput kfiFullName = rootView.findViewById(id);
      if (kfiFullName == null) {
        break missingId;
      }

      id = R.id.lnlGender;
      LinearLayout lnlGender = rootView.findViewById(id);
      if (lnlGender == null) {
        break missingId;
      }

      id = R.id.spnGender;
      AppCompatSpinner spnGender = rootView.findViewById(id);
      if (spnGender == null) {
        break missingId;
      }

      id = R.id.tvEmailLabel;
      TextView tvEmailLabel = rootView.findViewById(id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tvGenderAlert;
      TextView tvGenderAlert = rootView.findViewById(id);
      if (tvGenderAlert == null) {
        break missingId;
      }

      id = R.id.tvGenderLabel;
      TextView tvGenderLabel = rootView.findViewById(id);
      if (tvGenderLabel == null) {
        break missingId;
      }

      id = R.id.tvHeightLabel;
      TextView tvHeightLabel = rootView.findViewById(id);
      if (tvHeightLabel == null) {
        break missingId;
      }

      id = R.id.tvPhoneLabel;
      TextView tvPhoneLabel = rootView.findViewById(id);
      if (tvPhoneLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a NestedScrollView; any other root type
      // throws ClassCastException.
      return new FragmentUpdateProfileBinding((NestedScrollView) rootView, btnCancel, btnSave,
          csEmail, csPhone, cstGender, cstHeight, edtEmail, edtHeight, edtPhone, kfiFullName,
          lnlGender, spnGender, tvEmailLabel, tvGenderAlert, tvGenderLabel, tvHeightLabel,
          tvPhoneLabel);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the absent view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
