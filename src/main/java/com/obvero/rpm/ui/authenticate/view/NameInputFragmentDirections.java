/*
 * Builds the navigation actions that leave the name input screen for the OTP, health care provider
 * and user name screens. Each static factory wraps its values in an action object. The object's
 * getArguments packs those values into a Bundle under fixed keys, and its getActionId names the
 * graph action. A caller hands the object to NavController.navigate. The keys written here must
 * match the keys the destination reads, as OtpInputFragmentArgs.fromBundle does.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;

import java.util.HashMap;

/**
 * Actions leaving the name input screen; each carries the auth params on to the next step.
 */
public class NameInputFragmentDirections {
  /**
   * Private, so the class only serves as a holder of static factories.
   */
  private NameInputFragmentDirections() {
  }

  @NonNull
  public static ActionNameInputFragmentToOtpInputFragment actionNameInputFragmentToOtpInputFragment(@NonNull String authParams,
      @Nullable String otp) {
    // The constructor throws IllegalArgumentException for a null authParams, because the
    // annotation alone does not stop a Java caller from passing null.
    return new ActionNameInputFragmentToOtpInputFragment(authParams, otp);
  }

  @NonNull
  public static ActionNameInputFragmentToHealthCareInput actionNameInputFragmentToHealthCareInput(@NonNull String authParams) {
    return new ActionNameInputFragmentToHealthCareInput(authParams);
  }

  @NonNull
  public static ActionNameInputFragmentToUserNameInputFragment actionNameInputFragmentToUserNameInputFragment(@NonNull String authParams) {
    return new ActionNameInputFragmentToUserNameInputFragment(authParams);
  }

  /**
   * Carries authParams (required, non-null) and otp (may be null) to the OTP input screen.
   */
  public static class ActionNameInputFragmentToOtpInputFragment implements NavDirections {
    /**
     * Raw map from argument key to value; each read needs a cast, which is why the unchecked
     * warnings are suppressed.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNameInputFragmentToOtpInputFragment(@NonNull String authParams, @Nullable String otp) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      // otp is stored even when null, so the destination always finds the key.
      this.arguments.put("otp", otp);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor stores both keys, so this check and the one for otp always pass.
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      if (arguments.containsKey("otp")) {
        String otp = (String) arguments.get("otp");
        // putString accepts null, so a null otp reaches the destination as a present key with a
        // null value.
        __result.putString("otp", otp);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The id that the navigation graph maps to the OTP input destination.
      return R.id.action_nameInputFragment_to_otpInputFragment;
    }
  }

  /**
   * Carries the required authParams to the health care provider screen.
   */
  public static class ActionNameInputFragmentToHealthCareInput implements NavDirections {
    /**
     * Holds only authParams, under the same key the destination reads.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNameInputFragmentToHealthCareInput(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        // Every action uses this key name, so a destination reads authParams the same way
        // whichever screen it came from.
        __result.putString("authParams", authParams);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The id that the navigation graph maps to the health care provider destination.
      return R.id.action_nameInputFragment_to_healthCareInput;
    }
  }

  /**
   * Carries the required authParams to the user name screen.
   */
  public static class ActionNameInputFragmentToUserNameInputFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNameInputFragmentToUserNameInputFragment(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      // authParams is the only argument this destination receives.
      this.arguments.put("authParams", authParams);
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
      return __result;
    }

    @Override
    public int getActionId() {
      // The id that the navigation graph maps to the user name destination.
      return R.id.action_nameInputFragment_to_userNameInputFragment;
    }
  }
}
