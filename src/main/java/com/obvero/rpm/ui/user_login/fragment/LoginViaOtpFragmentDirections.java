/*
 * Builds the navigation actions that leave the OTP login screen. Two of them lead to name input
 * and OTP input and have their own argument classes; the one to the advanced login screen carries
 * no arguments; three global actions are forwarded to NavLoginOtpDirections. Each argument class
 * keeps values in a raw map keyed by argument name and rejects a null authParams on every write.
 * In getArguments it copies the keys that are present into a Bundle, and its equals, hashCode and
 * toString work from those values plus the fixed action id.
 */
package com.obvero.rpm.ui.user_login.fragment;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.NavLoginOtpDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

public class LoginViaOtpFragmentDirections {
  private LoginViaOtpFragmentDirections() {
  }

  /**
   * authParams is required: a null value throws IllegalArgumentException here, before any
   * navigation happens.
   */
  public static ActionLoginOtpFragmentToNameInputFragment actionLoginOtpFragmentToNameInputFragment(
      String authParams) {
    return new ActionLoginOtpFragmentToNameInputFragment(authParams);
  }

  /**
   * Only authParams is checked; otp may be null.
   */
  public static ActionLoginOtpFragmentToOtpInputFragment actionLoginOtpFragmentToOtpInputFragment(
      String authParams, String otp) {
    return new ActionLoginOtpFragmentToOtpInputFragment(authParams, otp);
  }

  public static NavDirections actionLoginOtpFragmentToLoginAdvancedFragment() {
    // ActionOnlyNavDirections carries just the action id, and its argument bundle is empty.
    return new ActionOnlyNavDirections(R.id.action_loginOtpFragment_to_loginAdvancedFragment);
  }

  public static NavDirections actionGlobalDeeplinkLoginAdvancedFragment() {
    return NavLoginOtpDirections.actionGlobalDeeplinkLoginAdvancedFragment();
  }

  public static NavLoginOtpDirections.ActionGlobalDeeplinkOtpInputFragment actionGlobalDeeplinkOtpInputFragment(
      String authParams, String otp) {
    return NavLoginOtpDirections.actionGlobalDeeplinkOtpInputFragment(authParams, otp);
  }

  public static NavDirections actionNavigateToTutorial() {
    return NavLoginOtpDirections.actionNavigateToTutorial();
  }

  public static class ActionLoginOtpFragmentToOtpInputFragment implements NavDirections {
    /**
     * The constructor puts both keys, so for instances built here each key is always present, even
     * when otp is null.
     */
    private final HashMap arguments = new HashMap();

    private ActionLoginOtpFragmentToOtpInputFragment(String authParams,
        String otp) {
      // The check runs before anything is stored, so a rejected call leaves the map untouched.
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      // A null otp is still stored under its key, so getArguments writes an otp entry whose value
      // is null.
      this.arguments.put("otp", otp);
    }

    /**
     * Applies the same non-null rule as the constructor and replaces the earlier value.
     */
    public ActionLoginOtpFragmentToOtpInputFragment setAuthParams(String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    public ActionLoginOtpFragmentToOtpInputFragment setOtp(String otp) {
      this.arguments.put("otp", otp);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Both checks always pass for instances from this class's constructor; they only skip keys
      // that were never put.
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      if (arguments.containsKey("otp")) {
        String otp = (String) arguments.get("otp");
        __result.putString("otp", otp);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }

    @SuppressWarnings("unchecked")
    public String getOtp() {
      return (String) arguments.get("otp");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoginOtpFragmentToOtpInputFragment that = (ActionLoginOtpFragmentToOtpInputFragment) object;
      // With both keys always present, these containsKey comparisons never differ for instances
      // built here; the value comparisons decide the result.
      if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
        return false;
      }
      // Null-safe comparison: two null values count as equal, while null and non-null are unequal.
      if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
        return false;
      }
      if (arguments.containsKey("otp") != that.arguments.containsKey("otp")) {
        return false;
      }
      if (getOtp() != null ? !getOtp().equals(that.getOtp()) : that.getOtp() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Null adds 0. For example, authParams "a" (hash 97) and otp null give 31 + 97 = 128, then
      // 128 * 31 = 3968, then 3968 * 31 + actionId = 123008 + actionId.
      result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
      result = 31 * result + (getOtp() != null ? getOtp().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginOtpFragmentToOtpInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + ", otp=" + getOtp()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_loginOtpFragment_to_otpInputFragment;
    }
  }

  public static class ActionLoginOtpFragmentToNameInputFragment implements NavDirections {
    /**
     * Holds only authParams, which the constructor always stores, so the key is present for every
     * instance.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Same non-null rule as the OTP-input action; a null value throws before the map is touched.
     */
    private ActionLoginOtpFragmentToNameInputFragment(String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
    }

    public ActionLoginOtpFragmentToNameInputFragment setAuthParams(String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true for instances built here, so the bundle always carries authParams.
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoginOtpFragmentToNameInputFragment that = (ActionLoginOtpFragmentToNameInputFragment) object;
      if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
        return false;
      }
      // Values are compared null-safely, even though the setters never allow a stored null.
      if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Hash of authParams, or 0 if absent, folded with the action id: (31 + hash) * 31 +
      // actionId.
      result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginOtpFragmentToNameInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_loginOtpFragment_to_nameInputFragment;
    }
  }
}
