/*
 * Builds ProfileViewModel from seven Dagger providers. The constructor and create only store the
 * providers. get() calls every provider once per call and passes the results to newInstance, which
 * hands them to the ProfileViewModel constructor in the same order. So each call to get()
 * constructs a new ProfileViewModel.
 */
package com.obvero.rpm.ui.profile;

import com.obvero.rpm.data.api.RemoteUserEndpoint;
import com.obvero.rpm.data.local.db.repo.DmpUserRepository;
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.AppRepository;
import com.obvero.rpm.data.repository.RemoteDmpRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<RemoteUserEndpoint> remoteUserServiceProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<RemoteDmpRepository> remoteDmpRepositoryProvider;

  private final Provider<DmpUserRepository> dmpUserRepositoryProvider;

  private final Provider<LocalReminderRepository> localReminderRepoProvider;

  /**
   * Only stores the providers; no dependency is requested until get() runs.
   */
  public ProfileViewModel_Factory(Provider<RemoteUserEndpoint> remoteUserServiceProvider,
      Provider<UserAuth> userAuthProvider, Provider<AppRepository> appRepositoryProvider,
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider,
      Provider<LocalReminderRepository> localReminderRepoProvider) {
    this.remoteUserServiceProvider = remoteUserServiceProvider;
    this.userAuthProvider = userAuthProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.remoteDmpRepositoryProvider = remoteDmpRepositoryProvider;
    this.dmpUserRepositoryProvider = dmpUserRepositoryProvider;
    this.localReminderRepoProvider = localReminderRepoProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The seven argument types are all distinct, so passing the providers' results in the wrong
    // order would not compile.
    return newInstance(remoteUserServiceProvider.get(), userAuthProvider.get(), appRepositoryProvider.get(), sharedPrefsProvider.get(), remoteDmpRepositoryProvider.get(), dmpUserRepositoryProvider.get(), localReminderRepoProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<RemoteUserEndpoint> remoteUserServiceProvider, Provider<UserAuth> userAuthProvider,
      Provider<AppRepository> appRepositoryProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider,
      Provider<LocalReminderRepository> localReminderRepoProvider) {
    return new ProfileViewModel_Factory(remoteUserServiceProvider, userAuthProvider, appRepositoryProvider, sharedPrefsProvider, remoteDmpRepositoryProvider, dmpUserRepositoryProvider, localReminderRepoProvider);
  }

  /**
   * Lets callers build the view model from ready-made dependencies without any providers.
   */
  public static ProfileViewModel newInstance(RemoteUserEndpoint remoteUserService,
      UserAuth userAuth, AppRepository appRepository, SharedPrefs sharedPrefs,
      RemoteDmpRepository remoteDmpRepository, DmpUserRepository dmpUserRepository,
      LocalReminderRepository localReminderRepo) {
    return new ProfileViewModel(remoteUserService, userAuth, appRepository, sharedPrefs, remoteDmpRepository, dmpUserRepository, localReminderRepo);
  }
}
