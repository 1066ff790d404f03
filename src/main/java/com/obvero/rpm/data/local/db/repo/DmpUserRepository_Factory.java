/*
 * A Dagger factory for DmpUserRepository with one provider, for DmpUserRecordDAO. Each get()
 * builds a new repository from that provider's current instance. newInstance does the same from a
 * DAO already in hand.
 */
package com.obvero.rpm.data.local.db.repo;

import com.obvero.rpm.data.local.db.dao.DmpUserRecordDAO;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DmpUserRepository_Factory implements Factory<DmpUserRepository> {
  private final Provider<DmpUserRecordDAO> daoProvider;

  public DmpUserRepository_Factory(Provider<DmpUserRecordDAO> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public DmpUserRepository get() {
    return newInstance(daoProvider.get());
  }

  public static DmpUserRepository_Factory create(Provider<DmpUserRecordDAO> daoProvider) {
    return new DmpUserRepository_Factory(daoProvider);
  }

  public static DmpUserRepository newInstance(DmpUserRecordDAO dao) {
    return new DmpUserRepository(dao);
  }
}
