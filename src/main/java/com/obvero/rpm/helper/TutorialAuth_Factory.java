/*
 * Dagger factory that builds a TutorialAuth from a SharedPrefs supplied by a provider.
 */
package com.obvero.rpm.helper;

import com.obvero.rpm.data.local.prefs.SharedPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TutorialAuth_Factory implements Factory<TutorialAuth> {
  private final Provider<SharedPrefs> sharedPrefsProvider;

  public TutorialAuth_Factory(Provider<SharedPrefs> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public TutorialAuth get() {
    // Each call asks the provider again and builds a new TutorialAuth; any sharing of SharedPrefs
    // depends on the provider's scope.
    return newInstance(sharedPrefsProvider.get());
  }

  public static TutorialAuth_Factory create(Provider<SharedPrefs> sharedPrefsProvider) {
    return new TutorialAuth_Factory(sharedPrefsProvider);
  }

  // Builds the object directly from an instance already in hand, without going through a provider.
  public static TutorialAuth newInstance(SharedPrefs sharedPrefs) {
    return new TutorialAuth(sharedPrefs);
  }
}
