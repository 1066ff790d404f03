/*
 * Wraps a RemotePatientScheduleEndpoint into a RemotePatientScheduleRepository through
 * NetworkModule.INSTANCE.provideRemotePatientScheduleRepository. The endpoint is fetched from its
 * provider lazily, inside get().
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.api.RemotePatientScheduleEndpoint;
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRemotePatientScheduleRepositoryFactory implements Factory<RemotePatientScheduleRepository> {
  private final Provider<RemotePatientScheduleEndpoint> serviceProvider;

  public NetworkModule_ProvideRemotePatientScheduleRepositoryFactory(
      Provider<RemotePatientScheduleEndpoint> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RemotePatientScheduleRepository get() {
    // The provider is resolved afresh on each call, so every returned repository comes from a new
    // module call.
    return provideRemotePatientScheduleRepository(serviceProvider.get());
  }

  public static NetworkModule_ProvideRemotePatientScheduleRepositoryFactory create(
      Provider<RemotePatientScheduleEndpoint> serviceProvider) {
    return new NetworkModule_ProvideRemotePatientScheduleRepositoryFactory(serviceProvider);
  }

  public static RemotePatientScheduleRepository provideRemotePatientScheduleRepository(
      RemotePatientScheduleEndpoint service) {
    // Static form for callers that already hold an endpoint; a null from the module becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemotePatientScheduleRepository(service));
  }
}
