/*
 * Builds the navigation actions that leave the health care provider screen for the OTP and user
 * name screens. Each factory wraps authParams in an action object; the OTP action also wraps an
 * optional otp. getArguments writes these values into a Bundle under the keys the destinations
 * read, and getActionId names the graph action.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.obvero.rpm.R;

import java.util.HashMap;

/**
 * Actions leaving the health care provider screen; each carries the auth params on to the next
 * step.
 */
public class SelectHealthCareFragmentDirections {
  /**
   * Private, so only the static factories are used.
   */
  private SelectHealthCareFragmentDirections() {
  }

  @NonNull
  public static ActionHealthCareInputToOtpInputFragment actionHealthCareInputToOtpInputFragment(@NonNull String authParams,
      @Nullable String otp) {
    // The constructor throws IllegalArgumentException for a null authParams; a null otp is
    // accepted.
    return new ActionHealthCareInputToOtpInputFragment(authParams, otp);
  }

  @NonNull
  public static ActionHealthCareInputToUserNameInputFragment actionHealthCareInputToUserNameInputFragment(@NonNull String authParams) {
    return new ActionHealthCareInputToUserNameInputFragment(authParams);
  }

  /**
   * Carries authParams (required, non-null) and otp (may be null) to the OTP input screen.
   */
  public static class ActionHealthCareInputToOtpInputFragment implements NavDirections {
    /**
     * Raw map from argument key to value, cast back to String on the way out.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHealthCareInputToOtpInputFragment(@NonNull String authParams, @Nullable String otp) {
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
      // The constructor stores both keys, so these checks always pass.
      if (arguments.containsKey("authParams")) {
        String authParams = (String) arguments.get("authParams");
        __result.putString("authParams", authParams);
      }
      if (arguments.containsKey("otp")) {
        String otp = (String) arguments.get("otp");
        // A null otp is written as a present key with a null value, which OtpInputFragmentArgs
        // accepts.
        __result.putString("otp", otp);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // The id that the navigation graph maps to the OTP input destination.
      return R.id.action_healthCareInput_to_otpInputFragment;
    }
  }

  /**
   * Carries the required authParams to the user name screen.
   */
  public static class ActionHealthCareInputToUserNameInputFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHealthCareInputToUserNameInputFragment(@NonNull String authParams) {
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
      return R.id.action_healthCareInput_to_userNameInputFragment;
    }
  }
}
