/*
 * Builds AutoPilotViewModel instances by taking one HealthDeviceRepository and one
 * DmpUserRepository from the stored providers on each get() call and passing them to the view
 * model constructor. The static create method wraps a pair of providers once. The static
 * newInstance method builds a view model directly from repositories the caller already holds.
 */
package com.obvero.rpm.ui.autopilot;

import com.obvero.rpm.data.local.db.repo.DmpUserRepository;
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AutoPilotViewModel_Factory implements Factory<AutoPilotViewModel> {
  private final Provider<HealthDeviceRepository> repositoryProvider;

  private final Provider<DmpUserRepository> dmpUserRepositoryProvider;

  public AutoPilotViewModel_Factory(Provider<HealthDeviceRepository> repositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dmpUserRepositoryProvider = dmpUserRepositoryProvider;
  }

  // Each call asks both providers again, so whether two view models share a repository depends on
  // how those providers are scoped, not on this factory.
  @Override
  public AutoPilotViewModel get() {
    return newInstance(repositoryProvider.get(), dmpUserRepositoryProvider.get());
  }

  public static AutoPilotViewModel_Factory create(
      Provider<HealthDeviceRepository> repositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider) {
    return new AutoPilotViewModel_Factory(repositoryProvider, dmpUserRepositoryProvider);
  }

  // get() routes through this method too, so the direct path and the provider path construct the
  // view model the same way.
  public static AutoPilotViewModel newInstance(HealthDeviceRepository repository,
      DmpUserRepository dmpUserRepository) {
    return new AutoPilotViewModel(repository, dmpUserRepository);
  }
}
