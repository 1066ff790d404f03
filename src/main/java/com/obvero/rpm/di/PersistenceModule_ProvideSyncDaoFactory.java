/*
 * Supplies the SyncRecordDAO binding by pulling an AppDatabase from its provider and handing it to
 * PersistenceModule.provideSyncDao. The factory keeps only the provider, so every get call repeats
 * the lookup and delegation.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.local.db.AppDatabase;
import com.obvero.rpm.data.local.db.dao.SyncRecordDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideSyncDaoFactory implements Factory<SyncRecordDAO> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersistenceModule_ProvideSyncDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SyncRecordDAO get() {
    return provideSyncDao(appDatabaseProvider.get());
  }

  public static PersistenceModule_ProvideSyncDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new PersistenceModule_ProvideSyncDaoFactory(appDatabaseProvider);
  }

  public static SyncRecordDAO provideSyncDao(AppDatabase appDatabase) {
    // Rejects a null DAO from the module by throwing, so consumers never receive null.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideSyncDao(appDatabase));
  }
}
