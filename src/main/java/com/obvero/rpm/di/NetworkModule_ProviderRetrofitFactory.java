package com.obvero.rpm.di;

import com.obvero.rpm.data.model.TokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Produces the Retrofit instance from a TokenStore and a RetrofitClient, each resolved from its
 * provider on every get() call and passed to NetworkModule.INSTANCE.providerRetrofit.
 */
public final class NetworkModule_ProviderRetrofitFactory implements Factory<Retrofit> {
  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<RetrofitClient> retrofitClientProvider;

  public NetworkModule_ProviderRetrofitFactory(Provider<TokenStore> tokenStoreProvider,
      Provider<RetrofitClient> retrofitClientProvider) {
    this.tokenStoreProvider = tokenStoreProvider;
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public Retrofit get() {
    // No Retrofit instance is kept here, so each call asks the module to build or return one anew.
    return providerRetrofit(tokenStoreProvider.get(), retrofitClientProvider.get());
  }

  public static NetworkModule_ProviderRetrofitFactory create(
      Provider<TokenStore> tokenStoreProvider, Provider<RetrofitClient> retrofitClientProvider) {
    return new NetworkModule_ProviderRetrofitFactory(tokenStoreProvider, retrofitClientProvider);
  }

  public static Retrofit providerRetrofit(TokenStore tokenStore, RetrofitClient retrofitClient) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException instead of
    // returning it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providerRetrofit(tokenStore, retrofitClient));
  }
}
