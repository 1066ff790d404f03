/*
 * Supplies a RemoteVersionRepository by handing the RemoteVersionEndpoint from its provider to
 * NetworkModule.INSTANCE.provideRemoteVersionService. The provider is stored at construction and
 * resolved only when get() runs, once per call.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.api.RemoteVersionEndpoint;
import com.obvero.rpm.data.repository.RemoteVersionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRemoteVersionServiceFactory implements Factory<RemoteVersionRepository> {
  private final Provider<RemoteVersionEndpoint> serviceProvider;

  public NetworkModule_ProvideRemoteVersionServiceFactory(
      Provider<RemoteVersionEndpoint> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RemoteVersionRepository get() {
    return provideRemoteVersionService(serviceProvider.get());
  }

  public static NetworkModule_ProvideRemoteVersionServiceFactory create(
      Provider<RemoteVersionEndpoint> serviceProvider) {
    return new NetworkModule_ProvideRemoteVersionServiceFactory(serviceProvider);
  }

  public static RemoteVersionRepository provideRemoteVersionService(RemoteVersionEndpoint service) {
    // Static form usable with an endpoint already at hand; a null module result raises a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemoteVersionService(service));
  }
}
