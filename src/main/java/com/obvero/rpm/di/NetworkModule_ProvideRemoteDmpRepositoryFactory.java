/*
 * Builds a RemoteDmpRepository from the RemoteDmpEndpoint that its provider yields, delegating to
 * NetworkModule.INSTANCE.provideRemoteDmpRepository. The endpoint provider is resolved only inside
 * get(), never at construction.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.api.RemoteDmpEndpoint;
import com.obvero.rpm.data.repository.RemoteDmpRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideRemoteDmpRepositoryFactory implements Factory<RemoteDmpRepository> {
  private final Provider<RemoteDmpEndpoint> serviceProvider;

  public NetworkModule_ProvideRemoteDmpRepositoryFactory(
      Provider<RemoteDmpEndpoint> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RemoteDmpRepository get() {
    return provideRemoteDmpRepository(serviceProvider.get());
  }

  public static NetworkModule_ProvideRemoteDmpRepositoryFactory create(
      Provider<RemoteDmpEndpoint> serviceProvider) {
    return new NetworkModule_ProvideRemoteDmpRepositoryFactory(serviceProvider);
  }

  /**
   * Static entry point for use without a Provider; a null result from the module raises a
   * NullPointerException instead of being returned.
   */
  public static RemoteDmpRepository provideRemoteDmpRepository(RemoteDmpEndpoint service) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemoteDmpRepository(service));
  }
}
