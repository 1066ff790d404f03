/*
 * Builds MainViewModel instances for Dagger. The class holds one javax.inject Provider for each
 * constructor dependency. On each get() it asks every provider for a value and passes the eleven
 * results, in order, to the MainViewModel constructor through newInstance. create is the static
 * way to wire the providers in, and newInstance builds a view model straight from dependencies a
 * caller already has. The only state is the final provider references, so whether a dependency is
 * shared or new on each call depends on the provider passed in, not on this factory.
 */
package com.obvero.rpm.ui.activity;

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.local.db.repo.RiskRangeRepository;
import com.obvero.rpm.data.local.db.repo.VitalSignRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.migrations.MigrationManager;
import com.obvero.rpm.data.repository.AppRepository;
import com.obvero.rpm.data.repository.LoginRepository;
import com.obvero.rpm.data.repository.RemoteDmpRepository;
import com.obvero.rpm.data.repository.RemoteHubRepository;
import com.obvero.rpm.data.repository.RemoteVersionRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements dagger.internal.Factory, which extends Provider, so an instance can stand wherever a
 * Provider<MainViewModel> is expected.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Supplies the HealthDeviceRepository. The plain name repositoryProvider maps to the first
   * constructor parameter, called repository in newInstance.
   */
  private final Provider<HealthDeviceRepository> repositoryProvider;

  private final Provider<RiskRangeRepository> riskRangeRepositoryProvider;

  private final Provider<VitalSignRepository> vitalSignRepositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  /**
   * The type is AppRepository even though the field is named versionRepoProvider. It fills the
   * fifth constructor slot.
   */
  private final Provider<AppRepository> versionRepoProvider;

  private final Provider<RemoteVersionRepository> remoteVersionRepositoryProvider;

  private final Provider<MigrationManager> migrationManagerProvider;

  private final Provider<RemoteHubRepository> remoteHubRepositoryProvider;

  private final Provider<RemoteDmpRepository> remoteDmpRepositoryProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<UserAuth> userAuthProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until get()
   * runs.
   */
  public MainViewModel_Factory(Provider<HealthDeviceRepository> repositoryProvider,
      Provider<RiskRangeRepository> riskRangeRepositoryProvider,
      Provider<VitalSignRepository> vitalSignRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<AppRepository> versionRepoProvider,
      Provider<RemoteVersionRepository> remoteVersionRepositoryProvider,
      Provider<MigrationManager> migrationManagerProvider,
      Provider<RemoteHubRepository> remoteHubRepositoryProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<UserAuth> userAuthProvider) {
    this.repositoryProvider = repositoryProvider;
    this.riskRangeRepositoryProvider = riskRangeRepositoryProvider;
    this.vitalSignRepositoryProvider = vitalSignRepositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.versionRepoProvider = versionRepoProvider;
    this.remoteVersionRepositoryProvider = remoteVersionRepositoryProvider;
    this.migrationManagerProvider = migrationManagerProvider;
    this.remoteHubRepositoryProvider = remoteHubRepositoryProvider;
    this.remoteDmpRepositoryProvider = remoteDmpRepositoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public MainViewModel get() {
    // Calls the providers left to right in constructor-parameter order on every get(), so each
    // call returns a new MainViewModel. If any provider throws, no view model is built and later
    // providers are not called.
    return newInstance(repositoryProvider.get(), riskRangeRepositoryProvider.get(), vitalSignRepositoryProvider.get(), loginRepositoryProvider.get(), versionRepoProvider.get(), remoteVersionRepositoryProvider.get(), migrationManagerProvider.get(), remoteHubRepositoryProvider.get(), remoteDmpRepositoryProvider.get(), sharedPrefsProvider.get(), userAuthProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<HealthDeviceRepository> repositoryProvider,
      Provider<RiskRangeRepository> riskRangeRepositoryProvider,
      Provider<VitalSignRepository> vitalSignRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<AppRepository> versionRepoProvider,
      Provider<RemoteVersionRepository> remoteVersionRepositoryProvider,
      Provider<MigrationManager> migrationManagerProvider,
      Provider<RemoteHubRepository> remoteHubRepositoryProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<UserAuth> userAuthProvider) {
    // Adds no checks of its own and passes the eleven providers to the constructor in the same
    // order.
    return new MainViewModel_Factory(repositoryProvider, riskRangeRepositoryProvider, vitalSignRepositoryProvider, loginRepositoryProvider, versionRepoProvider, remoteVersionRepositoryProvider, migrationManagerProvider, remoteHubRepositoryProvider, remoteDmpRepositoryProvider, sharedPrefsProvider, userAuthProvider);
  }

  public static MainViewModel newInstance(HealthDeviceRepository repository,
      RiskRangeRepository riskRangeRepository, VitalSignRepository vitalSignRepository,
      LoginRepository loginRepository, AppRepository versionRepo,
      RemoteVersionRepository remoteVersionRepository, MigrationManager migrationManager,
      RemoteHubRepository remoteHubRepository, RemoteDmpRepository remoteDmpRepository,
      SharedPrefs sharedPrefs, UserAuth userAuth) {
    // Takes dependencies that are already resolved, so code that holds them can build a view model
    // without providers. The argument order here is the order get() uses.
    return new MainViewModel(repository, riskRangeRepository, vitalSignRepository, loginRepository, versionRepo, remoteVersionRepository, migrationManager, remoteHubRepository, remoteDmpRepository, sharedPrefs, userAuth);
  }
}
