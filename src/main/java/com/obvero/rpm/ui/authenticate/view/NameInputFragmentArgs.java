/*
 * Holds the required authParams string passed to the name input screen, stored in a raw HashMap
 * under the key "authParams". fromBundle reads it with getString and fails on a missing key or a
 * null value, and toBundle writes it back with putString. The nested Builder fills its map from an
 * existing instance or a non-null string, and build() copies it into a new instance. Every public
 * path therefore ends with the key present and a non-null value.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public class NameInputFragmentArgs implements NavArgs {
  @SuppressWarnings("SameNameButDifferent")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
  private NameInputFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private NameInputFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static NameInputFragmentArgs fromBundle(@NonNull Bundle bundle) {
    NameInputFragmentArgs __result = new NameInputFragmentArgs();
    bundle.setClassLoader(NameInputFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("authParams")) {
      String authParams;
      // getString returns null both for a missing key and for a stored null. The containsKey check
      // above tells the two apart, so each case gets its own error message.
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

  @SuppressWarnings({"unchecked", "GetterOnBuilder"})
  @NonNull
  public String getAuthParams() {
    return (String) arguments.get("authParams");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("authParams")) {
      String authParams = (String) arguments.get("authParams");
      // Writes the same key fromBundle reads, so a bundle from toBundle passes back through
      // fromBundle unchanged.
      __result.putString("authParams", authParams);
    }
    return __result;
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
    NameInputFragmentArgs that = (NameInputFragmentArgs) object;
    if (arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
      return false;
    }
    if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Gives 31 plus authParams.hashCode(). For example, "a" has hash 97, so the result is 128.
    result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "NameInputFragmentArgs{"
        + "authParams=" + getAuthParams()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static class Builder {
    @SuppressWarnings("SameNameButDifferent")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(NameInputFragmentArgs original) {
      // Copies the entries, so changes through this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
    public Builder(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NameInputFragmentArgs build() {
      // The constructor copies the map, so later setAuthParams calls on this builder do not affect
      // the built args.
      NameInputFragmentArgs result = new NameInputFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setAuthParams(@NonNull String authParams) {
      if (authParams == null) {
        throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authParams", authParams);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    @NonNull
    public String getAuthParams() {
      return (String) arguments.get("authParams");
    }
  }
}
