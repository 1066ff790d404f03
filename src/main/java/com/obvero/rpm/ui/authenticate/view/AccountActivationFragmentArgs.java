/*
 * Carries the one required navigation argument, activityType, for the account activation screen,
 * kept in a raw HashMap under the key "activityType". fromBundle reads it from an incoming Bundle
 * and rejects a missing key or a null value. toBundle writes it back as a Parcelable or a
 * Serializable, depending on which interface ActivityType implements. The nested Builder fills its
 * own map either by copying an instance or from a non-null value, and build() copies that map into
 * a new instance. Both paths therefore end with the key present and non-null, and equals, hashCode
 * and toString all read the value through getActivityType.
 */
package com.obvero.rpm.ui.authenticate.view;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.obvero.rpm.data.api.request.ActivityType;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class AccountActivationFragmentArgs implements NavArgs {
  @SuppressWarnings("SameNameButDifferent")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
  private AccountActivationFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AccountActivationFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the builder's map do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AccountActivationFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AccountActivationFragmentArgs __result = new AccountActivationFragmentArgs();
    // Sets the class loader before reading so the bundle can unmarshal the app's own ActivityType
    // class.
    bundle.setClassLoader(AccountActivationFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("activityType")) {
      ActivityType activityType;
      // The check looks at the class, not the value. If ActivityType implemented neither
      // interface, every call would throw UnsupportedOperationException before the value was read.
      if (Parcelable.class.isAssignableFrom(ActivityType.class) || Serializable.class.isAssignableFrom(ActivityType.class)) {
        activityType = (ActivityType) bundle.get("activityType");
      } else {
        throw new UnsupportedOperationException(ActivityType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (activityType == null) {
        throw new IllegalArgumentException("Argument \"activityType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("activityType", activityType);
    } else {
      throw new IllegalArgumentException("Required argument \"activityType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "GetterOnBuilder"})
  @NonNull
  public ActivityType getActivityType() {
    // Returns null only when the key is absent, which neither fromBundle nor the Builder allows.
    return (ActivityType) arguments.get("activityType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("activityType")) {
      ActivityType activityType = (ActivityType) arguments.get("activityType");
      // Parcelable is preferred. A null value also takes this branch, because casting null
      // succeeds and putParcelable stores a null entry. For example, a Serializable-only
      // ActivityType with a non-null value skips this branch and goes to putSerializable.
      if (Parcelable.class.isAssignableFrom(ActivityType.class) || activityType == null) {
        __result.putParcelable("activityType", (Parcelable) Parcelable.class.cast(activityType));
      } else if (Serializable.class.isAssignableFrom(ActivityType.class)) {
        __result.putSerializable("activityType", (Serializable) Serializable.class.cast(activityType));
      } else {
        throw new UnsupportedOperationException(ActivityType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    AccountActivationFragmentArgs that = (AccountActivationFragmentArgs) object;
    // Compares key presence first, so an instance without the key never equals one that has it,
    // even when both getters return null.
    if (arguments.containsKey("activityType") != that.arguments.containsKey("activityType")) {
      return false;
    }
    if (getActivityType() != null ? !getActivityType().equals(that.getActivityType()) : that.getActivityType() != null) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Mixes a single field: the result is 31 plus the value's hash, or exactly 31 when the value
    // is null.
    result = 31 * result + (getActivityType() != null ? getActivityType().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "AccountActivationFragmentArgs{"
        + "activityType=" + getActivityType()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static class Builder {
    @SuppressWarnings("SameNameButDifferent")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(AccountActivationFragmentArgs original) {
      // Copies the original's entries, so edits through this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
    public Builder(@NonNull ActivityType activityType) {
      if (activityType == null) {
        throw new IllegalArgumentException("Argument \"activityType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("activityType", activityType);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public AccountActivationFragmentArgs build() {
      // The private constructor copies the map again, so changing the builder after build() does
      // not alter the returned args.
      AccountActivationFragmentArgs result = new AccountActivationFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setActivityType(@NonNull ActivityType activityType) {
      if (activityType == null) {
        throw new IllegalArgumentException("Argument \"activityType\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("activityType", activityType);
      return this;
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    @NonNull
    public ActivityType getActivityType() {
      return (ActivityType) arguments.get("activityType");
    }
  }
}
