/*
 * Creates DmpSetupViewModel objects from five Providers: the remote DMP repository, the DMP user
 * repository, shared preferences, the local reminder repository and user auth. get() resolves each
 * provider once per call and forwards the results to newInstance. create wraps the constructor for
 * static use, and newInstance lets callers pass concrete objects without any provider.
 */
package com.obvero.rpm.ui.dmp.viewmodels;

import com.obvero.rpm.data.local.db.repo.DmpUserRepository;
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.RemoteDmpRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creation functor for instances of {@link DmpSetupViewModel}.
 */
public final class DmpSetupViewModel_Factory implements Factory<DmpSetupViewModel> {
  private final Provider<RemoteDmpRepository> remoteDmpRepositoryProvider;

  private final Provider<DmpUserRepository> dmpUserRepositoryProvider;

  private final Provider<SharedPrefs> sharedPrefProvider;

  private final Provider<LocalReminderRepository> localReminderRepoProvider;

  private final Provider<UserAuth> userAuthProvider;

  public DmpSetupViewModel_Factory(Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider,
      Provider<SharedPrefs> sharedPrefProvider,
      Provider<LocalReminderRepository> localReminderRepoProvider,
      Provider<UserAuth> userAuthProvider) {
    // The fields are assigned without null checks, so a null provider only surfaces when get()
    // dereferences it.
    this.remoteDmpRepositoryProvider = remoteDmpRepositoryProvider;
    this.dmpUserRepositoryProvider = dmpUserRepositoryProvider;
    this.sharedPrefProvider = sharedPrefProvider;
    this.localReminderRepoProvider = localReminderRepoProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public DmpSetupViewModel get() {
    // Each call builds a new DmpSetupViewModel from whatever the providers return at that moment.
    // Arguments are evaluated left to right, so remoteDmpRepositoryProvider is asked first and
    // userAuthProvider last.
    return newInstance(remoteDmpRepositoryProvider.get(), dmpUserRepositoryProvider.get(), sharedPrefProvider.get(), localReminderRepoProvider.get(), userAuthProvider.get());
  }

  public static DmpSetupViewModel_Factory create(
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider,
      Provider<SharedPrefs> sharedPrefProvider,
      Provider<LocalReminderRepository> localReminderRepoProvider,
      Provider<UserAuth> userAuthProvider) {
    return new DmpSetupViewModel_Factory(remoteDmpRepositoryProvider, dmpUserRepositoryProvider, sharedPrefProvider, localReminderRepoProvider, userAuthProvider);
  }

  public static DmpSetupViewModel newInstance(RemoteDmpRepository remoteDmpRepository,
      DmpUserRepository dmpUserRepository, SharedPrefs sharedPref,
      LocalReminderRepository localReminderRepo, UserAuth userAuth) {
    // The parameter order mirrors the DmpSetupViewModel constructor and must be kept in step with
    // it.
    return new DmpSetupViewModel(remoteDmpRepository, dmpUserRepository, sharedPref, localReminderRepo, userAuth);
  }
}
