/*
 * Provides the navigation actions that leave the EnterOPT screen. One goes to the update-password
 * destination and carries the String argument "opt". The tutorial action is delegated to
 * ResetPasswordNavigationDirections. The nested action class stores "opt" in a raw HashMap and
 * rejects null in both its constructor and setOpt(). It turns the map into a fresh Bundle each
 * time getArguments() is called, and its equality and hash cover both the argument and the action
 * ID.
 */
package com.obvero.rpm.ui.user_forgot_pwd;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;
import com.obvero.rpm.ResetPasswordNavigationDirections;

import java.util.HashMap;

public class EnterOPTFragmentDirections {
  private EnterOPTFragmentDirections() {
  }

  @NonNull
  public static ActionEnterOPTFragmentToUpdatePasswordFragment actionEnterOPTFragmentToUpdatePasswordFragment(
      @NonNull String opt) {
    // The constructor is private, so this factory method is the only way to get the action, and it
    // throws IllegalArgumentException on a null opt.
    return new ActionEnterOPTFragmentToUpdatePasswordFragment(opt);
  }

  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return ResetPasswordNavigationDirections.actionNavigateToTutorial();
  }

  public static class ActionEnterOPTFragmentToUpdatePasswordFragment implements NavDirections {
    /**
     * The constructor always puts "opt", so the key is present from creation onward and only its
     * value can change.
     */
    private final HashMap arguments = new HashMap();

    private ActionEnterOPTFragmentToUpdatePasswordFragment(@NonNull String opt) {
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("opt", opt);
    }

    /**
     * Changes this action in place and returns it for chaining. Bundles already taken from
     * getArguments() keep the old value.
     */
    @NonNull
    public ActionEnterOPTFragmentToUpdatePasswordFragment setOpt(@NonNull String opt) {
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
      // A new Bundle is built on every call, so changes a caller makes to it do not reach this
      // action.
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
      return R.id.action_enterOPTFragment_to_updatePasswordFragment;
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
      ActionEnterOPTFragmentToUpdatePasswordFragment that = (ActionEnterOPTFragmentToUpdatePasswordFragment) object;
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
      // Example: opt "a" (hash 97) gives (31 * 1 + 97) * 31 + actionId = 3968 + actionId. Overflow
      // past int range wraps silently.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEnterOPTFragmentToUpdatePasswordFragment(actionId=" + getActionId() + "){"
          + "opt=" + getOpt()
          + "}";
    }
  }
}
