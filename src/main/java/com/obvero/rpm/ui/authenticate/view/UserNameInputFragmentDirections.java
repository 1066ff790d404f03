/*
 * Builds the navigation actions available from the username-input screen. The local action to the
 * OTP screen is a NavDirections object that keeps authParams (required) and otp (nullable) in a
 * HashMap. getArguments turns that map into the Bundle that Navigation delivers to the
 * destination, and getActionId names the action resource. The other three static methods forward
 * to NavLoginOtpDirections, so the shared global login actions are also reachable from this class.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.obvero.rpm.NavLoginOtpDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

public class UserNameInputFragmentDirections {
  private UserNameInputFragmentDirections() {
  }

  @NonNull
  public static ActionUserNameInputFragmentToOtpInputFragment actionUserNameInputFragmentToOtpInputFragment(
      @NonNull String authParams, @Nullable String otp) {
    // The constructor rejects a null authParams with IllegalArgumentException. otp may be null.
    return new ActionUserNameInputFragmentToOtpInputFragment(authParams, otp);
  }

  @NonNull
  public static NavDirections actionGlobalDeeplinkLoginAdvancedFragment() {
    return NavLoginOtpDirections.actionGlobalDeeplinkLoginAdvancedFragment();
  }

  @NonNull
  public static NavLoginOtpDirections.ActionGlobalDeeplinkOtpInputFragment actionGlobalDeeplinkOtpInputFragment(
      @NonNull String authParams, @Nullable String otp) {
    return NavLoginOtpDirections.actionGlobalDeeplinkOtpInputFragment(authParams, otp);
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return NavLoginOtpDirections.actionNavigateToTutorial();
  }

  public static class ActionUserNameInputFragmentToOtpInputFragment implements NavDirections {
    /**
     * Both "authParams" and "otp" are put at construction and never removed, so both keys are
     * present for the object's whole life.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionUserNameInputFragmentToOtpInputFragment(@NonNull String authParams,
        @Nullable String otp) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      // otp is stored even when it is null, so the key exists and getArguments writes an explicit
      // null string for it into the bundle.
      this.arguments.put("otp", otp);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserNameInputFragmentToOtpInputFragment setAuthParams(
        @NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionUserNameInputFragmentToOtpInputFragment setOtp(String otp) {
      // There is no null check here. Passing null clears the code but keeps the "otp" key, unlike
      // setAuthParams, which throws.
      this.arguments.put("otp", otp);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Both keys are always present, so the resulting bundle holds "authParams" and "otp", the
      // latter possibly null.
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
      ActionUserNameInputFragmentToOtpInputFragment that = (ActionUserNameInputFragmentToOtpInputFragment) object;
      if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
        return false;
      }
      if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
        return false;
      }
      // As with authParams, key presence is compared before the null-safe value comparison. The
      // action id is then checked last.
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
      result = 31 * result + (getOtp() != null ? getOtp().hashCode() : 0);
      // Example: authParams "a" (hash 97) and a null otp give 31 + 97 = 128, then 128 × 31 + 0 =
      // 3968, then 3968 × 31 + actionId = 123008 + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionUserNameInputFragmentToOtpInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + ", otp=" + getOtp()
          + "}";
    }

    @Override
    public int getActionId() {
      // A fixed resource id that is the same for every instance of this class, so in equals and
      // hashCode it never tells two instances apart.
      return R.id.action_userNameInputFragment_to_otpInputFragment;
    }
  }
}
