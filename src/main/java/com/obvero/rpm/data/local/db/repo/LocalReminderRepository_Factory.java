/*
 * A Dagger factory for LocalReminderRepository. It holds a LocalReminderRecordDAO provider and a
 * UserAuth provider. Each get() resolves both and builds a new repository with them in that order.
 * create builds the factory from providers, and newInstance takes ready objects.
 */
package com.obvero.rpm.data.local.db.repo;

import com.obvero.rpm.data.local.db.dao.LocalReminderRecordDAO;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalReminderRepository_Factory implements Factory<LocalReminderRepository> {
  private final Provider<LocalReminderRecordDAO> daoProvider;

  private final Provider<UserAuth> userAuthProvider;

  public LocalReminderRepository_Factory(Provider<LocalReminderRecordDAO> daoProvider,
      Provider<UserAuth> userAuthProvider) {
    this.daoProvider = daoProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public LocalReminderRepository get() {
    // Each call builds a separate repository; any sharing of the DAO or UserAuth comes from the
    // providers.
    return newInstance(daoProvider.get(), userAuthProvider.get());
  }

  public static LocalReminderRepository_Factory create(
      Provider<LocalReminderRecordDAO> daoProvider, Provider<UserAuth> userAuthProvider) {
    return new LocalReminderRepository_Factory(daoProvider, userAuthProvider);
  }

  public static LocalReminderRepository newInstance(LocalReminderRecordDAO dao, UserAuth userAuth) {
    return new LocalReminderRepository(dao, userAuth);
  }
}
