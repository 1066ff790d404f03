package com.obvero.rpm.di;

import com.obvero.rpm.data.api.RemoteUserEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Turns the Retrofit instance from its provider into a RemoteUserEndpoint via
 * NetworkModule.INSTANCE.providerUserService. The provider is resolved on each get() call, not at
 * construction.
 */
public final class NetworkModule_ProviderUserServiceFactory implements Factory<RemoteUserEndpoint> {
  private final Provider<Retrofit> retrofitClientProvider;

  public NetworkModule_ProviderUserServiceFactory(Provider<Retrofit> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public RemoteUserEndpoint get() {
    return providerUserService(retrofitClientProvider.get());
  }

  public static NetworkModule_ProviderUserServiceFactory create(
      Provider<Retrofit> retrofitClientProvider) {
    return new NetworkModule_ProviderUserServiceFactory(retrofitClientProvider);
  }

  public static RemoteUserEndpoint providerUserService(Retrofit retrofitClient) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so the
    // result is never null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providerUserService(retrofitClient));
  }
}
