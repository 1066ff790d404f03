/*
 * Provides a VitalSignRangeDAO through the module method named provideVitalSignRecordDAO, feeding
 * it an AppDatabase from the injected provider. Only the provider is stored, so each get call
 * resolves the database and delegates again.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.local.db.AppDatabase;
import com.obvero.rpm.data.local.db.dao.VitalSignRangeDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideVitalSignRecordDAOFactory implements Factory<VitalSignRangeDAO> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersistenceModule_ProvideVitalSignRecordDAOFactory(
      Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public VitalSignRangeDAO get() {
    return provideVitalSignRecordDAO(appDatabaseProvider.get());
  }

  public static PersistenceModule_ProvideVitalSignRecordDAOFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new PersistenceModule_ProvideVitalSignRecordDAOFactory(appDatabaseProvider);
  }

  public static VitalSignRangeDAO provideVitalSignRecordDAO(AppDatabase appDatabase) {
    // checkNotNullFromProvides turns a null return from the module into an immediate exception.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideVitalSignRecordDAO(appDatabase));
  }
}
