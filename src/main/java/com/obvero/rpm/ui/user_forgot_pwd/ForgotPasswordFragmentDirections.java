/*
 * Provides the navigation actions that leave the forgot-password screen. The action to the
 * EnterOPT destination carries a required String argument "opt", and the tutorial action is
 * delegated to ResetPasswordNavigationDirections. The nested action class keeps "opt" in a raw
 * HashMap and throws IllegalArgumentException if null is given to its constructor or to setOpt().
 * It copies the value into a new Bundle each time getArguments() is called. equals() and
 * hashCode() combine the argument with the action ID.
 */
package com.obvero.rpm.ui.user_forgot_pwd;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;
import com.obvero.rpm.ResetPasswordNavigationDirections;

import java.util.HashMap;

public class ForgotPasswordFragmentDirections {
  private ForgotPasswordFragmentDirections() {
  }

  @NonNull
  public static ActionNavigationForgotPasswordToEnterOPTFragment actionNavigationForgotPasswordToEnterOPTFragment(
      @NonNull String opt) {
    // Only creation path for the action, since its constructor is private. A null opt is rejected
    // there with IllegalArgumentException.
    return new ActionNavigationForgotPasswordToEnterOPTFragment(opt);
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return ResetPasswordNavigationDirections.actionNavigateToTutorial();
  }

  public static class ActionNavigationForgotPasswordToEnterOPTFragment implements NavDirections {
    /**
     * Filled with "opt" in the constructor, so containsKey("opt") holds for every instance.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavigationForgotPasswordToEnterOPTFragment(@NonNull String opt) {
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("opt", opt);
    }

    /**
     * Overwrites the stored value and returns the same object. Earlier getArguments() bundles are
     * separate copies and keep the previous value.
     */
    @NonNull
    public ActionNavigationForgotPasswordToEnterOPTFragment setOpt(@NonNull String opt) {
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("opt", opt);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle per call means the navigation framework and callers can never alter this
      // action's stored argument through it.
      Bundle __result = new Bundle();
      if (arguments.containsKey("opt")) {
        String opt = (String) arguments.get("opt");
        __result.putString("opt", opt);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_navigation_forgot_password_to_enterOPTFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getOpt() {
      return (String) arguments.get("opt");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavigationForgotPasswordToEnterOPTFragment that = (ActionNavigationForgotPasswordToEnterOPTFragment) object;
      if (arguments.containsKey("opt") != that.arguments.containsKey("opt")) {
        return false;
      }
      if (getOpt() != null ? !getOpt().equals(that.getOpt()) : that.getOpt() != null) {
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
      result = 31 * result + (getOpt() != null ? getOpt().hashCode() : 0);
      // For opt "a" (hash 97): 31 * 1 + 97 = 128, then 128 * 31 + actionId = 3968 + actionId. An
      // int overflow wraps without error.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavigationForgotPasswordToEnterOPTFragment(actionId=" + getActionId() + "){"
          + "opt=" + getOpt()
          + "}";
    }
  }
}
