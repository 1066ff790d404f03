/*
 * A Dagger factory for PatientLogRepository. The repository is built from a MeasurementHistoryDAO
 * and UserAuth. Each get() resolves both providers and passes them to the constructor in that
 * order. create wraps the providers, while newInstance builds the repository from objects already
 * in hand.
 */
package com.obvero.rpm.data.local.db.repo;

import com.obvero.rpm.data.local.db.dao.MeasurementHistoryDAO;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientLogRepository_Factory implements Factory<PatientLogRepository> {
  private final Provider<MeasurementHistoryDAO> historyDAOProvider;

  private final Provider<UserAuth> userAuthProvider;

  public PatientLogRepository_Factory(Provider<MeasurementHistoryDAO> historyDAOProvider,
      Provider<UserAuth> userAuthProvider) {
    this.historyDAOProvider = historyDAOProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public PatientLogRepository get() {
    // No caching happens here: every call yields a new repository from the providers' current
    // instances.
    return newInstance(historyDAOProvider.get(), userAuthProvider.get());
  }

  public static PatientLogRepository_Factory create(
      Provider<MeasurementHistoryDAO> historyDAOProvider, Provider<UserAuth> userAuthProvider) {
    return new PatientLogRepository_Factory(historyDAOProvider, userAuthProvider);
  }

  public static PatientLogRepository newInstance(MeasurementHistoryDAO historyDAO,
      UserAuth userAuth) {
    return new PatientLogRepository(historyDAO, userAuth);
  }
}
