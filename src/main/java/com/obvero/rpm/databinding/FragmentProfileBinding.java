/*
 * Declares the typed view fields and the vm variable for the profile layout, plus the static
 * inflate and bind entry points that return a concrete binding for it. The fields are final and
 * set once in the constructor from views the subclass maps. setVm is left abstract so the subclass
 * decides which views a new model dirties. The inflate overloads without a component use the
 * application's default component; the deprecated ones take it explicitly.
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.profile.ProfileViewModel;

/**
 * Data binding base for fragment_profile; the rows of optional features follow the flags of vm.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lnlChangePassword;

  @NonNull
  public final LinearLayout lnlChangePasswordByOTP;

  @NonNull
  public final LinearLayout lnlFingerPrintSetup;

  @NonNull
  public final LinearLayout lnlLanguage;

  @NonNull
  public final LinearLayout lnlLogin;

  @NonNull
  public final LinearLayout lnlLogout;

  @NonNull
  public final LinearLayout lnlMeasureUnit;

  @NonNull
  public final LinearLayout lnlNewDmpVersion;

  @NonNull
  public final LinearLayout lnlNewVersion;

  @NonNull
  public final LinearLayout lnlPermissions;

  @NonNull
  public final LinearLayout lnlReminderManager;

  @NonNull
  public final LinearLayout lnlReportLog;

  @NonNull
  public final LinearLayout lnlSaveContact;

  @NonNull
  public final LinearLayout lnlSetUpPhoneLine;

  @NonNull
  public final LinearLayout lnlTutorial;

  @NonNull
  public final LinearLayout lnlUpdateInfo;

  @NonNull
  public final LinearLayout lnlUtilities;

  @NonNull
  public final SwitchCompat swRealtimeMonitoring;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVersion;

  @Bindable
  protected ProfileViewModel mVm;

  /**
   * _localFieldCount is passed to the base class as the number of observable slots. The view
   * arguments must arrive in this exact order, since each is stored in the field of the same name.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lnlChangePassword, LinearLayout lnlChangePasswordByOTP,
      LinearLayout lnlFingerPrintSetup, LinearLayout lnlLanguage, LinearLayout lnlLogin,
      LinearLayout lnlLogout, LinearLayout lnlMeasureUnit, LinearLayout lnlNewDmpVersion,
      LinearLayout lnlNewVersion, LinearLayout lnlPermissions, LinearLayout lnlReminderManager,
      LinearLayout lnlReportLog, LinearLayout lnlSaveContact, LinearLayout lnlSetUpPhoneLine,
      LinearLayout lnlTutorial, LinearLayout lnlUpdateInfo, LinearLayout lnlUtilities,
      SwitchCompat swRealtimeMonitoring, TextView tvLogin, TextView tvUid, TextView tvUserEmail,
      TextView tvUserName, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lnlChangePassword = lnlChangePassword;
    this.lnlChangePasswordByOTP = lnlChangePasswordByOTP;
    this.lnlFingerPrintSetup = lnlFingerPrintSetup;
    this.lnlLanguage = lnlLanguage;
    this.lnlLogin = lnlLogin;
    this.lnlLogout = lnlLogout;
    this.lnlMeasureUnit = lnlMeasureUnit;
    this.lnlNewDmpVersion = lnlNewDmpVersion;
    this.lnlNewVersion = lnlNewVersion;
    this.lnlPermissions = lnlPermissions;
    this.lnlReminderManager = lnlReminderManager;
    this.lnlReportLog = lnlReportLog;
    this.lnlSaveContact = lnlSaveContact;
    this.lnlSetUpPhoneLine = lnlSetUpPhoneLine;
    this.lnlTutorial = lnlTutorial;
    this.lnlUpdateInfo = lnlUpdateInfo;
    this.lnlUtilities = lnlUtilities;
    this.swRealtimeMonitoring = swRealtimeMonitoring;
    this.tvLogin = tvLogin;
    this.tvUid = tvUid;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
    this.tvVersion = tvVersion;
  }

  /**
   * The subclass stores the model, sets its flag and schedules a rebind; null is accepted.
   */
  public abstract void setVm(@Nullable ProfileViewModel vm);

  @Nullable
  public ProfileViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default component from DataBindingUtil, so it differs from the four-argument form
   * only in that choice.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_profile into root, attaching it only if
    // attachToRoot is true, and returns the binding created for that layout.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters from a container are not applied and the view is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and a false attach match the one-argument form above.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View view) {
    // Binds an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so the result can be cast to this type.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
