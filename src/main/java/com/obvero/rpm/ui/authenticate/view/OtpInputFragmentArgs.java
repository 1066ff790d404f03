/*
 * Rebuilds the OTP screen's arguments from the navigation Bundle and exposes them through typed
 * getters. fromBundle is the only way to get an instance. It throws IllegalArgumentException when
 * a key is missing or when authParams is null, so the getters can trust the map afterwards.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed view of the OTP input screen's arguments: authParams is required and non-null, otp is
 * required as a key but may hold null (no code received yet).
 */
public class OtpInputFragmentArgs implements NavArgs {
  /**
   * Raw map filled only by fromBundle; the getters cast its values back to String.
   */
  private final HashMap arguments = new HashMap();

  private OtpInputFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static OtpInputFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OtpInputFragmentArgs __result = new OtpInputFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its values.
    bundle.setClassLoader(OtpInputFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("authParams")) {
      String authParams;
      authParams = bundle.getString("authParams");
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("authParams", authParams);
    } else {
      throw new IllegalArgumentException("Required argument \"authParams\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("otp")) {
      String otp;
      // A null otp is allowed; every action into this screen writes the key.
      otp = bundle.getString("otp");
      __result.arguments.put("otp", otp);
    } else {
      // A bundle without the otp key fails here instead of yielding a null otp.
      throw new IllegalArgumentException("Required argument \"otp\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getAuthParams() {
    // Non-null once fromBundle has returned, because fromBundle rejects a missing or null value.
    return (String) arguments.get("authParams");
  }

  @Nullable
  public String getOtp() {
    return (String) arguments.get("otp");
  }
}
