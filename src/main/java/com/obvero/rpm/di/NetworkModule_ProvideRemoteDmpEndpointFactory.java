/*
 * Supplies a RemoteDmpEndpoint by passing the Retrofit instance from its provider to
 * NetworkModule.INSTANCE.provideRemoteDmpEndpoint. Nothing is cached here, so each get() resolves
 * the provider again and calls the module again.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.api.RemoteDmpEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRemoteDmpEndpointFactory implements Factory<RemoteDmpEndpoint> {
  private final Provider<Retrofit> retrofitClientProvider;

  public NetworkModule_ProvideRemoteDmpEndpointFactory(
      Provider<Retrofit> retrofitClientProvider) {
    this.retrofitClientProvider = retrofitClientProvider;
  }

  @Override
  public RemoteDmpEndpoint get() {
    return provideRemoteDmpEndpoint(retrofitClientProvider.get());
  }

  public static NetworkModule_ProvideRemoteDmpEndpointFactory create(
      Provider<Retrofit> retrofitClientProvider) {
    return new NetworkModule_ProvideRemoteDmpEndpointFactory(retrofitClientProvider);
  }

  public static RemoteDmpEndpoint provideRemoteDmpEndpoint(Retrofit retrofitClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemoteDmpEndpoint(retrofitClient));
  }
}
