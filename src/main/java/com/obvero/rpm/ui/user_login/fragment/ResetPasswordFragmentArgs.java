/*
 * Holds the isChangePassword flag the reset-password screen receives. fromBundle reads it from a
 * Bundle, Builder assembles it, and toBundle writes it back out. Every creation path shown stores
 * the flag, so getIsChangePassword always finds a Boolean to unbox.
 */
package com.obvero.rpm.ui.user_login.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ResetPasswordFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ResetPasswordFragmentArgs() {
  }

  /**
   * Copies the given map rather than keeping it, so later Builder setters do not change an args
   * object that was already built.
   */
  private ResetPasswordFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  public static ResetPasswordFragmentArgs fromBundle(Bundle bundle) {
    ResetPasswordFragmentArgs __result = new ResetPasswordFragmentArgs();
    bundle.setClassLoader(ResetPasswordFragmentArgs.class.getClassLoader());
    // Unlike the direction classes, nothing defaults here: a bundle without the key throws
    // IllegalArgumentException, while a key present with value false is accepted.
    if (bundle.containsKey("isChangePassword")) {
      boolean isChangePassword;
      isChangePassword = bundle.getBoolean("isChangePassword");
      __result.arguments.put("isChangePassword", isChangePassword);
    } else {
      throw new IllegalArgumentException("Required argument \"isChangePassword\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsChangePassword() {
    return (boolean) arguments.get("isChangePassword");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always true for instances from fromBundle or Builder, so the flag round-trips through
    // toBundle and fromBundle unchanged.
    if (arguments.containsKey("isChangePassword")) {
      boolean isChangePassword = (boolean) arguments.get("isChangePassword");
      __result.putBoolean("isChangePassword", isChangePassword);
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
    ResetPasswordFragmentArgs that = (ResetPasswordFragmentArgs) object;
    if (arguments.containsKey("isChangePassword") != that.arguments.containsKey("isChangePassword")) {
      return false;
    }
    if (getIsChangePassword() != that.getIsChangePassword()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // true gives 31 + 1 = 32 and false gives 31 + 0 = 31.
    result = 31 * result + (getIsChangePassword() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ResetPasswordFragmentArgs{"
        + "isChangePassword=" + getIsChangePassword()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the original's map, so editing this builder leaves the original args unchanged.
     */
    public Builder(ResetPasswordFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Stores the flag at construction, so build never produces an args object without it.
     */
    public Builder(boolean isChangePassword) {
      this.arguments.put("isChangePassword", isChangePassword);
    }

    /**
     * Each build copies the current map, so two builds yield independent objects, and later
     * setters affect only later builds.
     */
    public ResetPasswordFragmentArgs build() {
      ResetPasswordFragmentArgs result = new ResetPasswordFragmentArgs(arguments);
      return result;
    }

    public Builder setIsChangePassword(boolean isChangePassword) {
      this.arguments.put("isChangePassword", isChangePassword);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsChangePassword() {
      return (boolean) arguments.get("isChangePassword");
    }
  }
}
