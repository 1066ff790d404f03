/*
 * Produces a RemoteHubRepository from a Context and a HubEndpoint. On every get() call both are
 * resolved from their providers and handed to NetworkModule.INSTANCE.provideRemoteHubRepository.
 */
package com.obvero.rpm.di;

import android.content.Context;

import com.obvero.rpm.data.api.HubEndpoint;
import com.obvero.rpm.data.repository.RemoteHubRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRemoteHubRepositoryFactory implements Factory<RemoteHubRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<HubEndpoint> serviceProvider;

  public NetworkModule_ProvideRemoteHubRepositoryFactory(Provider<Context> contextProvider,
      Provider<HubEndpoint> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RemoteHubRepository get() {
    // The context provider is resolved before the endpoint provider, in argument order.
    return provideRemoteHubRepository(contextProvider.get(), serviceProvider.get());
  }

  public static NetworkModule_ProvideRemoteHubRepositoryFactory create(
      Provider<Context> contextProvider, Provider<HubEndpoint> serviceProvider) {
    return new NetworkModule_ProvideRemoteHubRepositoryFactory(contextProvider, serviceProvider);
  }

  public static RemoteHubRepository provideRemoteHubRepository(Context context, HubEndpoint service) {
    // A null module result is rejected with a NullPointerException, so this factory never returns
    // null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemoteHubRepository(context, service));
  }
}
