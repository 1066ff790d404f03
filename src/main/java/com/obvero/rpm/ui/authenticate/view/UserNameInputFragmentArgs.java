/*
 * Carries the single required string argument "authParams" for the username-input screen through
 * Android Navigation, converting between a Bundle and a typed object. fromBundle reads and
 * validates a Bundle and toBundle writes it back. Builder starts from a string or copies an
 * existing instance, and build hands its map to the private constructor. All state sits in one
 * HashMap keyed by argument name, and equals, hashCode and toString read it through getAuthParams.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UserNameInputFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. fromBundle and the Builder store only "authParams", and only as a
   * non-null String.
   */
  private final HashMap arguments = new HashMap();

  private UserNameInputFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private UserNameInputFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's map rather than sharing it, so later Builder.setAuthParams calls do not
    // change an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UserNameInputFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UserNameInputFragmentArgs __result = new UserNameInputFragmentArgs();
    // Sets this class's loader on the bundle before any value is read, so the bundle can unmarshal
    // app classes it may hold.
    bundle.setClassLoader(UserNameInputFragmentArgs.class.getClassLoader());
    // There is no default value, so a missing key and a key mapped to null both throw
    // IllegalArgumentException. For example, an empty bundle fails, while {"authParams": "x"}
    // gives an instance whose getAuthParams returns "x".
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
    return __result;
  }

  @NonNull
  public String getAuthParams() {
    // The cast is unchecked at compile time and holds because only String values are ever put
    // under this key.
    return (String) arguments.get("authParams");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("authParams")) {
      String authParams = (String) arguments.get("authParams");
      __result.putString("authParams", authParams);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    UserNameInputFragmentArgs that = (UserNameInputFragmentArgs) object;
    // Key presence is compared first because the null-safe value check below treats an absent key
    // and a null value the same.
    if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
      return false;
    }
    if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and multiplies by 31. For authParams "x" (hash 120) the result is 31 + 120 =
    // 151, and a null value contributes 0.
    result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UserNameInputFragmentArgs{"
        + "authParams=" + getAuthParams()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's map, so edits made through this builder leave the original instance
     * unchanged.
     */
    public Builder(UserNameInputFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
    }

    @NonNull
    public UserNameInputFragmentArgs build() {
      // Passes the builder's live map. The constructor copies it, so the builder can be changed
      // and reused after build.
      UserNameInputFragmentArgs result = new UserNameInputFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setAuthParams(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }
  }
}
