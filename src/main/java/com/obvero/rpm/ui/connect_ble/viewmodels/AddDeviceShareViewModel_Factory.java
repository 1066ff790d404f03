/*
 * Builds AddDeviceShareViewModel objects for Dagger. The factory holds two providers, and each
 * get() call takes a HealthDeviceRepository and a RemoteUserRepository from them and passes both
 * to newInstance, which calls the view model constructor.
 */
package com.obvero.rpm.ui.connect_ble.viewmodels;

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.repository.RemoteUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddDeviceShareViewModel_Factory implements Factory<AddDeviceShareViewModel> {
  private final Provider<HealthDeviceRepository> repositoryProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  public AddDeviceShareViewModel_Factory(Provider<HealthDeviceRepository> repositoryProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
  }

  /**
   * The providers are read here, at call time, not when the factory is built. Each call constructs
   * a new view model, and the bindings behind the providers decide whether the repositories are
   * shared between view models.
   */
  @Override
  public AddDeviceShareViewModel get() {
    return newInstance(repositoryProvider.get(), remoteUserRepositoryProvider.get());
  }

  public static AddDeviceShareViewModel_Factory create(
      Provider<HealthDeviceRepository> repositoryProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    return new AddDeviceShareViewModel_Factory(repositoryProvider, remoteUserRepositoryProvider);
  }

  public static AddDeviceShareViewModel newInstance(HealthDeviceRepository repository,
      RemoteUserRepository remoteUserRepository) {
    return new AddDeviceShareViewModel(repository, remoteUserRepository);
  }
}
