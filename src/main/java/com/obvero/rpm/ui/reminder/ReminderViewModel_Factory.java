/*
 * Creates ReminderViewModel instances for Dagger. The three providers are stored at construction
 * and not read until get() is called. Each get() call then pulls one value from every provider, in
 * the order user auth, reminder repository, user repository, and hands them to newInstance, which
 * just calls the view model constructor. create() and the public constructor build the same
 * factory.
 */
package com.obvero.rpm.ui.reminder;

import com.obvero.rpm.data.local.db.repo.DmpUserRepository;
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReminderViewModel_Factory implements Factory<ReminderViewModel> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<LocalReminderRepository> repositoryProvider;

  private final Provider<DmpUserRepository> dmpUserRepositoryProvider;

  public ReminderViewModel_Factory(Provider<UserAuth> userAuthProvider,
      Provider<LocalReminderRepository> repositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.repositoryProvider = repositoryProvider;
    this.dmpUserRepositoryProvider = dmpUserRepositoryProvider;
  }

  @Override
  public ReminderViewModel get() {
    // Dependencies are resolved here on every call rather than once at factory construction, so
    // whether two view models share an instance depends on how each provider is scoped.
    return newInstance(userAuthProvider.get(), repositoryProvider.get(), dmpUserRepositoryProvider.get());
  }

  public static ReminderViewModel_Factory create(Provider<UserAuth> userAuthProvider,
      Provider<LocalReminderRepository> repositoryProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider) {
    return new ReminderViewModel_Factory(userAuthProvider, repositoryProvider, dmpUserRepositoryProvider);
  }

  // Static so a caller that already holds the three dependencies can build the view model without
  // going through providers.
  public static ReminderViewModel newInstance(UserAuth userAuth,
      LocalReminderRepository repository, DmpUserRepository dmpUserRepository) {
    return new ReminderViewModel(userAuth, repository, dmpUserRepository);
  }
}
