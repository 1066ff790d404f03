/*
 * Lists the navigation actions reachable from the account activation screen. Each is a static
 * factory that returns a NavDirections pairing an action id with argument values. Two actions are
 * defined here: the OTP-input action takes a required authParams and an optional otp, and the
 * name-input action takes only authParams. Each keeps its values in a raw HashMap and turns them
 * into a Bundle through getArguments. The other three methods delegate to NavLoginOtpDirections,
 * so their ids and argument handling live there. Both local classes check authParams for null in
 * the constructor and in the setter, and both include the action id in equals and hashCode.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.obvero.rpm.NavLoginOtpDirections;
import com.obvero.rpm.R;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class AccountActivationFragmentDirections {
  /**
   * Private so the class is used only through its static factories.
   */
  private AccountActivationFragmentDirections() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NavDirections actionGlobalDeeplinkLoginAdvancedFragment() {
    // Returns whatever NavLoginOtpDirections builds for this global action; this class adds
    // nothing to it.
    return NavLoginOtpDirections.actionGlobalDeeplinkLoginAdvancedFragment();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ActionAccountActivationToNameInputFragment actionAccountActivationToNameInputFragment(
      @NonNull String authParams) {
    return new ActionAccountActivationToNameInputFragment(authParams);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ActionAccountActivationToOtpInputFragment actionAccountActivationToOtpInputFragment(
      @NonNull String authParams, String otp) {
    // otp may be null. Only authParams is checked, in the constructor.
    return new ActionAccountActivationToOtpInputFragment(authParams, otp);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NavDirections actionNavigateToTutorial() {
    return NavLoginOtpDirections.actionNavigateToTutorial();
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NavLoginOtpDirections.ActionGlobalDeeplinkOtpInputFragment actionGlobalDeeplinkOtpInputFragment(
      @NonNull String authParams, String otp) {
    // Returns the nested type from NavLoginOtpDirections, not
    // ActionAccountActivationToOtpInputFragment, even though both take authParams and otp.
    return NavLoginOtpDirections.actionGlobalDeeplinkOtpInputFragment(authParams, otp);
  }

  @SuppressWarnings("unchecked")
  public static class ActionAccountActivationToOtpInputFragment implements NavDirections {
    @SuppressWarnings("SameNameButDifferent")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
    private ActionAccountActivationToOtpInputFragment(@NonNull String authParams, String otp) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      // Stores otp even when it is null, so the "otp" key is always present.
      this.arguments.put("otp", otp);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionAccountActivationToOtpInputFragment setAuthParams(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionAccountActivationToOtpInputFragment setOtp(String otp) {
      // Accepts null, which replaces any earlier value but keeps the key in the map.
      this.arguments.put("otp", otp);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Writes only the keys that are in the map. Because the constructor puts both keys, the
      // bundle always holds authParams and otp, and otp may be a null string.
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

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    @NonNull
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    public String getOtp() {
      return (String) arguments.get("otp");
    }

    @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall", "RedundantIfStatement"})
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAccountActivationToOtpInputFragment that = (ActionAccountActivationToOtpInputFragment) object;
      if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
        return false;
      }
      if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
        return false;
      }
      if (arguments.containsKey("otp") != that.arguments.containsKey("otp")) {
        return false;
      }
      if (getOtp() != null ? !getOtp().equals(that.getOtp()) : that.getOtp() != null) {
        return false;
      }
      // Compares the action id after the arguments, so directions with equal arguments but a
      // different id do not match.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
      result = 31 * result + (getOtp() != null ? getOtp().hashCode() : 0);
      // The full result is 31*(31*(31*1 + hash(authParams)) + hash(otp)) + actionId, with 0 used
      // for a null string. The arithmetic is plain int and may wrap.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionAccountActivationToOtpInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + ", otp=" + getOtp()
          + "}";
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      // A resource id from R. NavController uses it to look up this action in the navigation
      // graph.
      return R.id.action_accountActivation_to_otpInputFragment;
    }
  }

  @SuppressWarnings("unchecked")
  public static class ActionAccountActivationToNameInputFragment implements NavDirections {
    @SuppressWarnings("SameNameButDifferent")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
    private ActionAccountActivationToNameInputFragment(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionAccountActivationToNameInputFragment setAuthParams(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts authParams, so the bundle always carries it as a non-null
      // string.
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      return __result;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    @NonNull
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }

    @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall", "RedundantIfStatement"})
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAccountActivationToNameInputFragment that = (ActionAccountActivationToNameInputFragment) object;
      if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
        return false;
      }
      if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
        return false;
      }
      // The action id takes part in equality here as it does in the OTP action.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
      // The result is 31*(31 + hash(authParams)) + actionId in int arithmetic.
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionAccountActivationToNameInputFragment(actionId=" + getActionId() + "){"
          + "authParams=" + getAuthParams()
          + "}";
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.action_accountActivation_to_nameInputFragment;
    }
  }
}
