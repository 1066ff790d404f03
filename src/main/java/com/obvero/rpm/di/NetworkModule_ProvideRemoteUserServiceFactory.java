package com.obvero.rpm.di;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.repository.RemoteUserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a RemoteUserRepository by passing the RemoteUserEndpoint from its provider to
 * NetworkModule.INSTANCE.provideRemoteUserService. Each get() call resolves the endpoint and calls
 * the module again.
 */
public final class NetworkModule_ProvideRemoteUserServiceFactory implements Factory<RemoteUserRepository> {
  private final Provider<RemoteUserEndpoint> serviceProvider;

  public NetworkModule_ProvideRemoteUserServiceFactory(
      Provider<RemoteUserEndpoint> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RemoteUserRepository get() {
    return provideRemoteUserService(serviceProvider.get());
  }

  public static NetworkModule_ProvideRemoteUserServiceFactory create(
      Provider<RemoteUserEndpoint> serviceProvider) {
    return new NetworkModule_ProvideRemoteUserServiceFactory(serviceProvider);
  }

  public static RemoteUserRepository provideRemoteUserService(RemoteUserEndpoint service) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so null never reaches the caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemoteUserService(service));
  }
}
