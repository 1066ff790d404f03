/*
 * Reads the health care provider screen's single argument out of the navigation Bundle and exposes
 * it through a typed getter. fromBundle throws IllegalArgumentException when authParams is missing
 * or null, so getAuthParams never sees either case.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed view of the health care provider screen's arguments; authParams is required and must be
 * non-null.
 */
public class SelectHealthCareFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SelectHealthCareFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SelectHealthCareFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SelectHealthCareFragmentArgs __result = new SelectHealthCareFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its values.
    bundle.setClassLoader(SelectHealthCareFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("authParams")) {
      String authParams;
      authParams = bundle.getString("authParams");
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("authParams", authParams);
    } else {
      // There is no default value, so a navigation that arrives without authParams fails here.
      throw new IllegalArgumentException("Required argument \"authParams\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getAuthParams() {
    return (String) arguments.get("authParams");
  }
}
