/*
 * Assembles the VitalSignMeasureRepository binding from three inputs: a HealthDeviceDAO, a
 * MeasurementHistoryDAO and a UserAuth. Each get call asks all three providers for their current
 * values and passes them to PersistenceModule.provideVitalSignRepo. The static method lets a
 * caller supply the three values directly and skip the providers.
 */
package com.obvero.rpm.di;

import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO;
import com.obvero.rpm.data.local.db.dao.MeasurementHistoryDAO;
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideVitalSignRepoFactory implements Factory<VitalSignMeasureRepository> {
  private final Provider<HealthDeviceDAO> mHealthDeviceDAOProvider;

  private final Provider<MeasurementHistoryDAO> historyDAOProvider;

  private final Provider<UserAuth> userAuthProvider;

  /**
   * The providers are stored as given; the constructor does not check them for null.
   */
  public PersistenceModule_ProvideVitalSignRepoFactory(
      Provider<HealthDeviceDAO> mHealthDeviceDAOProvider,
      Provider<MeasurementHistoryDAO> historyDAOProvider, Provider<UserAuth> userAuthProvider) {
    this.mHealthDeviceDAOProvider = mHealthDeviceDAOProvider;
    this.historyDAOProvider = historyDAOProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public VitalSignMeasureRepository get() {
    // The arguments must stay in the order device DAO, history DAO, user auth to match the module
    // method's parameters.
    return provideVitalSignRepo(mHealthDeviceDAOProvider.get(), historyDAOProvider.get(), userAuthProvider.get());
  }

  public static PersistenceModule_ProvideVitalSignRepoFactory create(
      Provider<HealthDeviceDAO> mHealthDeviceDAOProvider,
      Provider<MeasurementHistoryDAO> historyDAOProvider, Provider<UserAuth> userAuthProvider) {
    return new PersistenceModule_ProvideVitalSignRepoFactory(mHealthDeviceDAOProvider, historyDAOProvider, userAuthProvider);
  }

  public static VitalSignMeasureRepository provideVitalSignRepo(
      HealthDeviceDAO mHealthDeviceDAO, MeasurementHistoryDAO historyDAO, UserAuth userAuth) {
    // A null repository from the module causes checkNotNullFromProvides to throw, so a broken
    // binding surfaces at injection time.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideVitalSignRepo(mHealthDeviceDAO, historyDAO, userAuth));
  }
}
