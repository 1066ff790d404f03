/*
 * Builds the navigation actions that start from the profile screen, each as a NavDirections whose
 * action id comes from R.id. Most actions take no arguments and wrap their id in
 * ActionOnlyNavDirections. Two of them delegate to MainNavGraphDirections for actions defined on
 * the main graph. The change-password action has its own class holding one optional boolean
 * argument in a map. Callers may chain setIsChangePassword on it before navigating, and every read
 * of the argument falls back to true when it was never set.
 */
package com.obvero.rpm.ui.profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.obvero.rpm.MainNavGraphDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

/**
 * Holds only static factory methods; the private constructor keeps it from being instantiated.
 */
public class ProfileFragmentDirections {
  private ProfileFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationSettingUnits() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_setting_units);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToReportProblem() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_report_problem);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToPermisions() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_permisions);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationUpdateProfile() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_update_profile);
  }

  /**
   * Returns the concrete class rather than NavDirections so the caller can still set the
   * isChangePassword argument before navigating.
   */
  @NonNull
  public static ActionNavigationProfileToChangePassword actionNavigationProfileToChangePassword() {
    return new ActionNavigationProfileToChangePassword();
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationLanguageSet() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_language_set);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationContact() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_contact);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToPhonelineSetup() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_phoneline_setup);
  }

  @NonNull
  public static NavDirections actionNavigationProfileToNavigationReminder() {
    return new ActionOnlyNavDirections(R.id.action_navigation_profile_to_navigation_reminder);
  }

  /**
   * Uses a different action id from actionNavigationProfileToChangePassword and carries no
   * arguments, so the destination gets an empty argument set.
   */
  @NonNull
  public static NavDirections actionNavProfileToChangePasswrod() {
    return new ActionOnlyNavDirections(R.id.action_nav_profile_to_change_passwrod);
  }

  /**
   * Uses the action defined on the main graph, so this returns the same directions as
   * UpdateProfileFragmentDirections.actionNavigateToTutorial.
   */
  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return MainNavGraphDirections.actionNavigateToTutorial();
  }

  @NonNull
  public static NavDirections actionNavigationToReminder() {
    return MainNavGraphDirections.actionNavigationToReminder();
  }

  public static class ActionNavigationProfileToChangePassword implements NavDirections {
    /**
     * Raw map whose only key is "isChangePassword"; a missing key means the argument was never
     * set, which equals and getArguments treat differently from an explicit value.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavigationProfileToChangePassword() {
    }

    @NonNull
    public ActionNavigationProfileToChangePassword setIsChangePassword(boolean isChangePassword) {
      arguments.put("isChangePassword", isChangePassword);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so changing the map later does not alter a Bundle
      // that was already returned.
      Bundle __result = new Bundle();
      if (arguments.containsKey("isChangePassword")) {
        boolean isChangePassword = (boolean) arguments.get("isChangePassword");
        __result.putBoolean("isChangePassword", isChangePassword);
      } else {
        // The destination always receives the key: if setIsChangePassword was never called, it
        // still gets true.
        __result.putBoolean("isChangePassword", true);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_profile_to_change_password;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsChangePassword() {
      // Reports the same default of true that getArguments writes, so the getter and the Bundle
      // agree when nothing was set.
      if (!arguments.containsKey("isChangePassword")) {
        return true;
      }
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
      ActionNavigationProfileToChangePassword that = (ActionNavigationProfileToChangePassword) object;
      // An unset argument and an explicit true read the same value but are not equal. For example,
      // a fresh instance compared with one after setIsChangePassword(true) returns false here.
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
      // Hashes the effective value and the action id, so unset and true hash alike. This stays
      // consistent with equals, since equal objects always share both values.
      int result = 1;
      result = 31 * result + (getIsChangePassword() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the effective value, so an unset argument prints as true.
      return "ActionNavigationProfileToChangePassword(actionId=" + getActionId() + "){"
          + "isChangePassword=" + getIsChangePassword()
          + "}";
    }
  }
}
