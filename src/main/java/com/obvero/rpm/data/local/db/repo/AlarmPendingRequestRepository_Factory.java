/*
 * A Dagger factory for AlarmPendingRequestRepository. It keeps providers for the DAO and UserAuth.
 * On each get() it asks both providers for an instance and passes them to the repository
 * constructor in that order. create wraps the providers in a new factory, while newInstance builds
 * the repository directly from objects already in hand.
 */
package com.obvero.rpm.data.local.db.repo;

import com.obvero.rpm.data.local.db.dao.AlarmPendingRequestDAO;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlarmPendingRequestRepository_Factory implements Factory<AlarmPendingRequestRepository> {
  private final Provider<AlarmPendingRequestDAO> daoProvider;

  private final Provider<UserAuth> userAuthProvider;

  public AlarmPendingRequestRepository_Factory(Provider<AlarmPendingRequestDAO> daoProvider,
      Provider<UserAuth> userAuthProvider) {
    this.daoProvider = daoProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public AlarmPendingRequestRepository get() {
    // A new repository is built on every call; whether the DAO and UserAuth are shared between
    // calls depends on the providers.
    return newInstance(daoProvider.get(), userAuthProvider.get());
  }

  public static AlarmPendingRequestRepository_Factory create(
      Provider<AlarmPendingRequestDAO> daoProvider, Provider<UserAuth> userAuthProvider) {
    return new AlarmPendingRequestRepository_Factory(daoProvider, userAuthProvider);
  }

  public static AlarmPendingRequestRepository newInstance(AlarmPendingRequestDAO dao,
      UserAuth userAuth) {
    return new AlarmPendingRequestRepository(dao, userAuth);
  }
}
