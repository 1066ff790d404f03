package com.obvero.rpm.di;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.model.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the TokenStore by passing the SharedPrefs from its provider to
 * NetworkModule.INSTANCE.tokenProvider. Each get() call resolves the prefs and calls the module
 * again.
 */
public final class NetworkModule_TokenProviderFactory implements Factory<TokenStore> {
  private final Provider<SharedPrefs> sharedPrefsProvider;

  public NetworkModule_TokenProviderFactory(Provider<SharedPrefs> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public TokenStore get() {
    return tokenProvider(sharedPrefsProvider.get());
  }

  public static NetworkModule_TokenProviderFactory create(
      Provider<SharedPrefs> sharedPrefsProvider) {
    return new NetworkModule_TokenProviderFactory(sharedPrefsProvider);
  }

  public static TokenStore tokenProvider(SharedPrefs sharedPrefs) {
    // A null TokenStore from the module is turned into a NullPointerException rather than
    // returned.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.tokenProvider(sharedPrefs));
  }
}
