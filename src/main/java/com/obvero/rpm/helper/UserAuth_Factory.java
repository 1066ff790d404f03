/*
 * Dagger factory that builds a UserAuth from a SharedPrefs and a LocalizedUnit, each taken from
 * its own provider.
 */
package com.obvero.rpm.helper;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.units.LocalizedUnit;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserAuth_Factory implements Factory<UserAuth> {
  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  public UserAuth_Factory(Provider<SharedPrefs> sharedPrefsProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.localizedUnitProvider = localizedUnitProvider;
  }

  @Override
  public UserAuth get() {
    // Both providers are queried on every call, so each get returns a new UserAuth built from
    // whatever instances the providers hand out at that moment.
    return newInstance(sharedPrefsProvider.get(), localizedUnitProvider.get());
  }

  public static UserAuth_Factory create(Provider<SharedPrefs> sharedPrefsProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    return new UserAuth_Factory(sharedPrefsProvider, localizedUnitProvider);
  }

  // Constructor shortcut for callers that already hold both dependencies.
  public static UserAuth newInstance(SharedPrefs sharedPrefs, LocalizedUnit localizedUnit) {
    return new UserAuth(sharedPrefs, localizedUnit);
  }
}
