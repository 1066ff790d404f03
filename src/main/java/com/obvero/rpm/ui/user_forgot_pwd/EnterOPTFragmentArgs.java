/*
 * Carries the EnterOPT screen's single required String argument "opt" and converts it between a
 * Bundle and a typed object. fromBundle() checks and reads the bundle, and toBundle() writes it
 * back. The nested Builder creates or copies an instance and can replace the value before build().
 * All state lives in one raw HashMap keyed by argument name. Every path that stores "opt" rejects
 * null, so instances from fromBundle() or the Builder always hold a non-null value.
 */
package com.obvero.rpm.ui.user_forgot_pwd;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EnterOPTFragmentArgs implements NavArgs {
  /**
   * Only the key "opt" is ever stored; the getters cast its value back to String.
   */
  private final HashMap arguments = new HashMap();

  private EnterOPTFragmentArgs() {
  }

  private EnterOPTFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static EnterOPTFragmentArgs fromBundle(@NonNull Bundle bundle) {
    EnterOPTFragmentArgs __result = new EnterOPTFragmentArgs();
    bundle.setClassLoader(EnterOPTFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException, so a returned
    // object always contains "opt".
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
    // The presence check stops an empty map from writing a null entry. For instances from
    // fromBundle() or the Builder, the key is always present.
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
    EnterOPTFragmentArgs that = (EnterOPTFragmentArgs) object;
    // Key presence is compared first, then the values are compared null-safely, so two instances
    // are equal exactly when they hold equal opt strings.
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
    // For opt "a" (hash 97) the result is 31 * 1 + 97 = 128. A null value gives 31.
    result = 31 * result + (getOpt() != null ? getOpt().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EnterOPTFragmentArgs{"
        + "opt=" + getOpt()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(EnterOPTFragmentArgs original) {
      // Copies the original's map, so setOpt() on this builder leaves the original instance
      // unchanged.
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
    public EnterOPTFragmentArgs build() {
      // The private constructor copies this map with putAll, so a later setOpt() on the builder
      // does not reach instances already built.
      EnterOPTFragmentArgs result = new EnterOPTFragmentArgs(arguments);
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
