/*
 * Supplies a RiskRangeRecordDAO to Dagger by asking the injected provider for an AppDatabase and
 * passing it to PersistenceModule's provider method. Nothing is cached here, so each get call asks
 * the provider again. The static method can also be called directly when a database is already in
 * hand.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.local.db.AppDatabase;
import com.obvero.rpm.data.local.db.dao.RiskRangeRecordDAO;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideRiskRangeRecordDAOFactory implements Factory<RiskRangeRecordDAO> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersistenceModule_ProvideRiskRangeRecordDAOFactory(
      Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RiskRangeRecordDAO get() {
    return provideRiskRangeRecordDAO(appDatabaseProvider.get());
  }

  public static PersistenceModule_ProvideRiskRangeRecordDAOFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new PersistenceModule_ProvideRiskRangeRecordDAOFactory(appDatabaseProvider);
  }

  public static RiskRangeRecordDAO provideRiskRangeRecordDAO(AppDatabase appDatabase) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing DAO fails at
    // injection time rather than at first use.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideRiskRangeRecordDAO(appDatabase));
  }
}
