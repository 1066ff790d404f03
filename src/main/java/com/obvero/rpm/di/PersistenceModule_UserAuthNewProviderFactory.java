/*
 * Builds the UserAuth binding from a SharedPrefs and a LocalizedUnit, each pulled from its own
 * provider. It delegates to PersistenceModule.userAuthNewProvider. Because UserAuth is built from
 * SharedPrefs, this factory depends on the SharedPrefs binding being resolvable first.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_UserAuthNewProviderFactory implements Factory<UserAuth> {
  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  public PersistenceModule_UserAuthNewProviderFactory(Provider<SharedPrefs> sharedPrefsProvider,
      Provider<LocalizedUnit> localizedUnitProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.localizedUnitProvider = localizedUnitProvider;
  }

  @Override
  public UserAuth get() {
    // Both providers are asked on every call in the order SharedPrefs, then LocalizedUnit,
    // matching the module method's parameters.
    return userAuthNewProvider(sharedPrefsProvider.get(), localizedUnitProvider.get());
  }

  public static PersistenceModule_UserAuthNewProviderFactory create(
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider) {
    return new PersistenceModule_UserAuthNewProviderFactory(sharedPrefsProvider, localizedUnitProvider);
  }

  public static UserAuth userAuthNewProvider(SharedPrefs sharedPrefs,
      LocalizedUnit localizedUnit) {
    // checkNotNullFromProvides throws if the module returns a null UserAuth.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.userAuthNewProvider(sharedPrefs, localizedUnit));
  }
}
