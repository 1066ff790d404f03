/*
 * A Dagger factory for BodyTemporatureRepository that pairs a BodyTemperatureRecordDAO provider
 * with a UserAuth provider. Each get() resolves both providers and hands them to the constructor
 * in that order. create wraps the providers, while newInstance skips them and takes ready objects.
 */
package com.obvero.rpm.data.local.db.repo;

import com.obvero.rpm.data.local.db.dao.BodyTemperatureRecordDAO;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BodyTemporatureRepository_Factory implements Factory<BodyTemporatureRepository> {
  private final Provider<BodyTemperatureRecordDAO> daoProvider;

  private final Provider<UserAuth> userAuthProvider;

  public BodyTemporatureRepository_Factory(Provider<BodyTemperatureRecordDAO> daoProvider,
      Provider<UserAuth> userAuthProvider) {
    this.daoProvider = daoProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public BodyTemporatureRepository get() {
    // No instance is cached here, so each call yields a separate repository.
    return newInstance(daoProvider.get(), userAuthProvider.get());
  }

  public static BodyTemporatureRepository_Factory create(
      Provider<BodyTemperatureRecordDAO> daoProvider, Provider<UserAuth> userAuthProvider) {
    return new BodyTemporatureRepository_Factory(daoProvider, userAuthProvider);
  }

  public static BodyTemporatureRepository newInstance(BodyTemperatureRecordDAO dao,
      UserAuth userAuth) {
    return new BodyTemporatureRepository(dao, userAuth);
  }
}
