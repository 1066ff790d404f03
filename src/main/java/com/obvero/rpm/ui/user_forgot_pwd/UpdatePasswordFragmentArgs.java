/*
 * Holds the update-password screen's one required String argument "opt" and moves it between a
 * Bundle and a typed object. fromBundle() checks the incoming bundle, toBundle() rebuilds one from
 * the stored value, and the nested Builder makes new instances or edited copies through build().
 * State is a raw HashMap with the single key "opt". The bundle reader, the String builder
 * constructor and setOpt() all refuse null, so built instances carry a non-null value.
 */
package com.obvero.rpm.ui.user_forgot_pwd;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UpdatePasswordFragmentArgs implements NavArgs {
  /**
   * Stores only the "opt" entry; getOpt() and toBundle() cast it back to String.
   */
  private final HashMap arguments = new HashMap();

  private UpdatePasswordFragmentArgs() {
  }

  private UpdatePasswordFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static UpdatePasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UpdatePasswordFragmentArgs __result = new UpdatePasswordFragmentArgs();
    bundle.setClassLoader(UpdatePasswordFragmentArgs.class.getClassLoader());
    // Throws IllegalArgumentException both when the key is absent and when it maps to null, so a
    // returned instance always has "opt".
    if (bundle.containsKey("opt")) {
      String opt;
      opt = bundle.getString("opt");
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("opt", opt);
    } else {
      throw new IllegalArgumentException("Required argument \"opt\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getOpt() {
    return (String) arguments.get("opt");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Skips the put when the key is absent. Instances from fromBundle() or the Builder always have
    // the key, so the value is written for them.
    if (arguments.containsKey("opt")) {
      String opt = (String) arguments.get("opt");
      __result.putString("opt", opt);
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
    UpdatePasswordFragmentArgs that = (UpdatePasswordFragmentArgs) object;
    // Checks that the key is present on both sides, then compares the strings with a null-safe
    // check, so equality comes down to equal opt values.
    if (arguments.containsKey("opt") != that.arguments.containsKey("opt")) {
      return false;
    }
    if (getOpt() != null ? !getOpt().equals(that.getOpt()) : that.getOpt() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: opt "b" (hash 98) yields 31 * 1 + 98 = 129. A null opt yields 31.
    result = 31 * result + (getOpt() != null ? getOpt().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UpdatePasswordFragmentArgs{"
        + "opt=" + getOpt()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(UpdatePasswordFragmentArgs original) {
      // Copies the source map, so edits through this builder do not change the original instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String opt) {
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("opt", opt);
    }

    @NonNull
    public UpdatePasswordFragmentArgs build() {
      // The constructor copies the builder's map with putAll, so setOpt() on the builder after
      // build() does not reach the built instance.
      UpdatePasswordFragmentArgs result = new UpdatePasswordFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setOpt(@NonNull String opt) {
      if (opt == null) {
        throw new IllegalArgumentException("Argument \"opt\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("opt", opt);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getOpt() {
      return (String) arguments.get("opt");
    }
  }
}
