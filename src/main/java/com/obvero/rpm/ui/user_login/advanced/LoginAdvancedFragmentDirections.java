/*
 * Supplies the navigation actions available from the advanced login screen. The action to the
 * reset-password screen is its own NavDirections type, which keeps an optional isChangePassword
 * flag in a map. The other three actions forward to the shared global actions in
 * NavLoginOtpDirections. Navigation reads getActionId and getArguments from whichever object is
 * returned.
 */
package com.obvero.rpm.ui.user_login.advanced;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.obvero.rpm.NavLoginOtpDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

public class LoginAdvancedFragmentDirections {
  private LoginAdvancedFragmentDirections() {
  }

  /**
   * Returns a direction with the flag unset; getArguments then sends false.
   */
  public static ActionLoginAdvancedFragmentToResetPasswordFragment actionLoginAdvancedFragmentToResetPasswordFragment(
      ) {
    return new ActionLoginAdvancedFragmentToResetPasswordFragment();
  }

  /**
   * These three forwarders return the same objects as calling NavLoginOtpDirections directly.
   */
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

  public static class ActionLoginAdvancedFragmentToResetPasswordFragment implements NavDirections {
    /**
     * Raw map that holds only keys a setter has written, so an absent key means "never set", which
     * is different from false.
     */
    private final HashMap arguments = new HashMap();

    private ActionLoginAdvancedFragmentToResetPasswordFragment() {
    }

    /**
     * Returns this so calls can be chained; a later call overwrites the earlier value.
     */
    public ActionLoginAdvancedFragmentToResetPasswordFragment setIsChangePassword(
        boolean isChangePassword) {
      this.arguments.put("isChangePassword", isChangePassword);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // An unset flag is written as false, so ResetPasswordFragmentArgs.fromBundle, which throws
      // when the key is absent, always finds it in a bundle built here.
      if (arguments.containsKey("isChangePassword")) {
        boolean isChangePassword = (boolean) arguments.get("isChangePassword");
        __result.putBoolean("isChangePassword", isChangePassword);
      } else {
        __result.putBoolean("isChangePassword", false);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsChangePassword() {
      // Unboxes the stored Boolean; if setIsChangePassword was never called the value is null and
      // this throws NullPointerException, which is why equals, hashCode and toString check
      // containsKey first.
      return (boolean) arguments.get("isChangePassword");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoginAdvancedFragmentToResetPasswordFragment that = (ActionLoginAdvancedFragmentToResetPasswordFragment) object;
      // An unset flag and one explicitly set to false compare unequal here, even though both
      // produce the same bundle.
      if (arguments.containsKey("isChangePassword") != that.arguments.containsKey("isChangePassword")) {
        return false;
      }
      // Reached only when both or neither hold the key; when neither does, the flag comparison
      // is skipped.
      if (arguments.containsKey("isChangePassword") && getIsChangePassword() != that.getIsChangePassword()) {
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
      // Unset and false both add 0, so the hash is 31 + actionId in either case and 32 * 31 +
      // actionId when true.
      result = 31 * result + (arguments.containsKey("isChangePassword") && getIsChangePassword() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginAdvancedFragmentToResetPasswordFragment(actionId=" + getActionId() + "){"
          + "isChangePassword=" + (arguments.containsKey("isChangePassword") && getIsChangePassword())
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_loginAdvancedFragment_to_resetPasswordFragment;
    }
  }
}
