/*
 * Builds the navigation actions available from the shortcuts screen. Most return an argument-less
 * ActionOnlyNavDirections for a fixed action id, while the tutorial and reminder actions delegate
 * to MainNavGraphDirections. The change-password action has its own NavDirections type that
 * records an optional isChangePassword flag in a map. That type turns the flag into a Bundle when
 * navigation asks for arguments, and it uses true whenever the flag was never set.
 */
package com.obvero.rpm.ui.shortcuts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

public class ShortcutsFragmentDirections {
  private ShortcutsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationToDeviceManagement() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_device_management);
  }

  @NonNull
  public static NavDirections navigationSettingUnits() {
    return new ActionOnlyNavDirections(R.id.navigation_setting_units);
  }

  @NonNull
  public static NavDirections actionNavigationToReportProblem() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_report_problem);
  }

  @NonNull
  public static NavDirections actionNavigationToPermissions() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_permissions);
  }

  @NonNull
  public static NavDirections actionNavigationToNavigationUpdateProfile() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_navigation_update_profile);
  }

  @NonNull
  public static ShortcutsFragmentDirections.ActionNavigationToChangePassword actionNavigationToChangePassword(
      ) {
    // Returns the concrete type rather than NavDirections, so callers can chain
    // setIsChangePassword before navigating.
    return new ShortcutsFragmentDirections.ActionNavigationToChangePassword();
  }

  @NonNull
  public static NavDirections actionNavigationToLanguageSet() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_language_set);
  }

  @NonNull
  public static NavDirections actionNavigationToContact() {
    return new ActionOnlyNavDirections(R.id.action_navigation_to_contact);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToPhonelineSetup() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_phoneline_setup);
  }

  @NonNull
  public static NavDirections navigationToReminder() {
    return new ActionOnlyNavDirections(R.id.navigation_to_reminder);
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }

  @NonNull
  public static NavDirections actionNavigationToReminder() {
    return MainNavGraphDirections.actionNavigationToReminder();
  }

  /**
   * Equality and hashing go by the action id and the flag, so two instances are compared by what
   * they would navigate with.
   */
  public static class ActionNavigationToChangePassword implements NavDirections {
    /**
     * Holds only arguments that were set explicitly; an absent key means the default of true
     * applies, and stored values are boxed Booleans.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavigationToChangePassword() {
    }

    @NonNull
    public ShortcutsFragmentDirections.ActionNavigationToChangePassword setIsChangePassword(
        boolean isChangePassword) {
      // Setting again replaces the earlier value; returning this lets calls chain.
      this.arguments.put("isChangePassword", isChangePassword);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The default is written when the flag is unset, so the destination always finds the key.
      // Example: with no setter call the bundle holds isChangePassword=true, and after
      // setIsChangePassword(false) it holds false.
      if (arguments.containsKey("isChangePassword")) {
        // Only setIsChangePassword writes this key, and it stores a boolean, so the unboxing cast
        // matches what was put.
        boolean isChangePassword = (boolean) arguments.get("isChangePassword");
        __result.putBoolean("isChangePassword", isChangePassword);
      } else {
        __result.putBoolean("isChangePassword", true);
      }
      return __result;
    }

    public boolean getIsChangePassword() {
      // Uses the same default as getArguments, so the getter and the bundle agree.
      if (!arguments.containsKey("isChangePassword")) {
        return true;
      }
      return (boolean) arguments.get("isChangePassword");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ShortcutsFragmentDirections.ActionNavigationToChangePassword that = (ShortcutsFragmentDirections.ActionNavigationToChangePassword) object;
      // Checked before the values, so an unset instance and one explicitly set to true are unequal
      // even though both report true.
      if (arguments.containsKey("isChangePassword") != that.arguments.containsKey("isChangePassword")) {
        return false;
      }
      if (getIsChangePassword() != that.getIsChangePassword()) {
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
      // Uses only the effective flag, so the unset and set-to-true pair that equals tells apart
      // still hash alike. Example: a flag of true gives 31*1+1 = 32, then 31*32 plus the action
      // id.
      result = 31 * result + (getIsChangePassword() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @NonNull
    public String toString() {
      return "ActionNavigationToChangePassword(actionId=" + getActionId() + "){"
          + "isChangePassword=" + getIsChangePassword()
          + "}";
    }

    @Override
    public int getActionId() {
      // Fixed id, so every instance of this class navigates along the same action whatever its
      // flag.
      return R.id.action_navigation_to_change_password;
    }
  }
}
