/*
 * Builds the navigation requests that leave the reset-password screen: two actions that carry
 * string arguments, and one tutorial action taken from NavChangePasswordDirections. A caller picks
 * a static factory, may adjust arguments with the chained setters, and hands the object to a
 * navigation controller, which reads getActionId() and getArguments(). Each action keeps its
 * arguments in a private map keyed by argument name. It copies them into a fresh Bundle on every
 * getArguments() call, so later setter calls change the next Bundle produced but not ones already
 * handed out.
 */
package com.obvero.rpm.ui.user_login.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.obvero.rpm.NavChangePasswordDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

public class ResetPasswordFragmentDirections {
  /**
   * Private constructor: the class serves only as a holder of static factories and nested action
   * types.
   */
  private ResetPasswordFragmentDirections() {
  }

  /**
   * A null authParams is rejected by the action's constructor with IllegalArgumentException,
   * because the annotation alone is not enforced at run time.
   */
  @NonNull
  public static ActionResetPasswordFragmentToNameInputFragment actionResetPasswordFragmentToNameInputFragment(
      @NonNull String authParams) {
    return new ActionResetPasswordFragmentToNameInputFragment(authParams);
  }

  /**
   * otp may be null; it is still stored under its key, so the resulting Bundle carries an "otp"
   * entry holding null.
   */
  @NonNull
  public static ActionResetPasswordFragmentToOtpInputFragment actionResetPasswordFragmentToOtpInputFragment(
      @NonNull String authParams, @Nullable String otp) {
    return new ActionResetPasswordFragmentToOtpInputFragment(authParams, otp);
  }

  /**
   * Delegates to NavChangePasswordDirections, so the tutorial action's id and arguments are
   * whatever that class defines, not anything declared here.
   */
  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return NavChangePasswordDirections.actionNavigateToTutorial();
  }

  public static class ActionResetPasswordFragmentToNameInputFragment implements NavDirections {
    /**
     * Raw map from argument name to value; whether a key is present, even with a null value,
     * decides what getArguments() writes and what equals() compares.
     */
    private final HashMap arguments = new HashMap();

    private ActionResetPasswordFragmentToNameInputFragment(@NonNull String authParams) {
      // This check keeps authParams always present and non-null, so getAuthParams() never returns
      // null for this action.
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
    }

    @NonNull
    public ActionResetPasswordFragmentToNameInputFragment setAuthParams(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Always true after construction, since the constructor stores authParams; the check only
      // mirrors the map-driven copying.
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_resetPasswordFragment_to_nameInputFragment;
    }

    @NonNull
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
      ActionResetPasswordFragmentToNameInputFragment that = (ActionResetPasswordFragmentToNameInputFragment) object;
      // Key presence is compared before values, so a stored null and a missing key are not treated
      // as equal.
      if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
        return false;
      }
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
      // Uses a 31-based combination: with authParams "a" (hash 97) and action id N, the result is
      // 31*(31+97)+N = 3968+N.
      result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionResetPasswordFragmentToNameInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + "}";
    }
  }

  /**
   * Follows the same pattern as the name-input action, with an added nullable otp argument.
   */
  public static class ActionResetPasswordFragmentToOtpInputFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionResetPasswordFragmentToOtpInputFragment(@NonNull String authParams,
        @Nullable String otp) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      // otp is stored even when null, so containsKey("otp") is true from here on, and setOtp(null)
      // keeps the key rather than removing it.
      this.arguments.put("otp", otp);
    }

    @NonNull
    public ActionResetPasswordFragmentToOtpInputFragment setAuthParams(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @NonNull
    public ActionResetPasswordFragmentToOtpInputFragment setOtp(@Nullable String otp) {
      // Accepts null without a check; the key stays present with a null value.
      this.arguments.put("otp", otp);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      // Because the constructor always stores otp, this branch always runs, and putString may
      // write a null value, which Bundle allows.
      if (arguments.containsKey("otp")) {
        String otp = (String) arguments.get("otp");
        __result.putString("otp", otp);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_resetPasswordFragment_to_otpInputFragment;
    }

    @NonNull
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }

    @Nullable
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
      ActionResetPasswordFragmentToOtpInputFragment that = (ActionResetPasswordFragmentToOtpInputFragment) object;
      if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
        return false;
      }
      if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
        return false;
      }
      // Given the constructor, both sides always hold the otp key, so this step never decides the
      // result; the value check below does.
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
      result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
      // otp is folded in between authParams and the action id, and a null otp contributes 0:
      // authParams "a" with otp null gives 31*(31*(31+97)+0)+N = 123008+N.
      result = 31 * result + (getOtp() != null ? getOtp().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionResetPasswordFragmentToOtpInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + ", otp=" + getOtp()
          + "}";
    }
  }
}
