/*
 * Supplies DmpListDeviceViewModel objects on demand. The three Providers given to the constructor
 * or to create are kept, and every get() pulls one value from each provider and passes them to
 * newInstance. newInstance is the single point that calls the view model's constructor.
 */
package com.obvero.rpm.ui.dmp.viewmodels;

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.local.db.repo.PatientLogRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creation functor for instances of {@link DmpListDeviceViewModel}.
 */
public final class DmpListDeviceViewModel_Factory implements Factory<DmpListDeviceViewModel> {
  /**
   * Keeping Providers rather than values defers each lookup to get(). Nothing here checks the
   * providers for null.
   */
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<HealthDeviceRepository> healthDeviceRepositoryProvider;

  private final Provider<PatientLogRepository> patientLogRepositoryProvider;

  public DmpListDeviceViewModel_Factory(Provider<UserAuth> userAuthProvider,
      Provider<HealthDeviceRepository> healthDeviceRepositoryProvider,
      Provider<PatientLogRepository> patientLogRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.healthDeviceRepositoryProvider = healthDeviceRepositoryProvider;
    this.patientLogRepositoryProvider = patientLogRepositoryProvider;
  }

  @Override
  public DmpListDeviceViewModel get() {
    // Because Java evaluates arguments left to right, the providers are asked in order:
    // userAuthProvider, then healthDeviceRepositoryProvider, then patientLogRepositoryProvider.
    return newInstance(userAuthProvider.get(), healthDeviceRepositoryProvider.get(), patientLogRepositoryProvider.get());
  }

  public static DmpListDeviceViewModel_Factory create(Provider<UserAuth> userAuthProvider,
      Provider<HealthDeviceRepository> healthDeviceRepositoryProvider,
      Provider<PatientLogRepository> patientLogRepositoryProvider) {
    return new DmpListDeviceViewModel_Factory(userAuthProvider, healthDeviceRepositoryProvider, patientLogRepositoryProvider);
  }

  public static DmpListDeviceViewModel newInstance(UserAuth userAuth,
      HealthDeviceRepository healthDeviceRepository, PatientLogRepository patientLogRepository) {
    // The argument order must match the DmpListDeviceViewModel constructor.
    return new DmpListDeviceViewModel(userAuth, healthDeviceRepository, patientLogRepository);
  }
}
