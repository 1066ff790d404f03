/*
 * Builds DmpShareLocalDataViewModel objects from five Providers: the patient log repository, the
 * remote DMP repository, shared preferences, the phone line service and user auth. The providers
 * are kept unresolved, so each get() fetches current values and routes them through newInstance,
 * the only caller of the view model's constructor here. create offers a static way to build the
 * factory, and newInstance a way to build the view model from objects the caller already holds.
 */
package com.obvero.rpm.ui.dmp.viewmodels;

import com.obvero.rpm.data.local.db.repo.PatientLogRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.RemoteDmpRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.network.PhoneLineService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creation functor for instances of {@link DmpShareLocalDataViewModel}.
 */
public final class DmpShareLocalDataViewModel_Factory implements Factory<DmpShareLocalDataViewModel> {
  private final Provider<PatientLogRepository> patientLogRepositoryProvider;

  private final Provider<RemoteDmpRepository> remoteDmpRepositoryProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  /**
   * The phone line service is passed as the fourth constructor argument, between sharedPrefs and
   * userAuth.
   */
  private final Provider<PhoneLineService> phoneLineServiceProvider;

  private final Provider<UserAuth> userAuthProvider;

  public DmpShareLocalDataViewModel_Factory(
      Provider<PatientLogRepository> patientLogRepositoryProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<PhoneLineService> phoneLineServiceProvider,
      Provider<UserAuth> userAuthProvider) {
    // The assignments do no null checks, so a null provider fails with a NullPointerException only
    // when get() is called.
    this.patientLogRepositoryProvider = patientLogRepositoryProvider;
    this.remoteDmpRepositoryProvider = remoteDmpRepositoryProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.phoneLineServiceProvider = phoneLineServiceProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public DmpShareLocalDataViewModel get() {
    // Left-to-right evaluation asks patientLogRepositoryProvider first and userAuthProvider last.
    // An exception from any provider stops the call before the view model is built.
    return newInstance(patientLogRepositoryProvider.get(), remoteDmpRepositoryProvider.get(), sharedPrefsProvider.get(), phoneLineServiceProvider.get(), userAuthProvider.get());
  }

  public static DmpShareLocalDataViewModel_Factory create(
      Provider<PatientLogRepository> patientLogRepositoryProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<SharedPrefs> sharedPrefsProvider,
      Provider<PhoneLineService> phoneLineServiceProvider,
      Provider<UserAuth> userAuthProvider) {
    return new DmpShareLocalDataViewModel_Factory(patientLogRepositoryProvider, remoteDmpRepositoryProvider, sharedPrefsProvider, phoneLineServiceProvider, userAuthProvider);
  }

  public static DmpShareLocalDataViewModel newInstance(
      PatientLogRepository patientLogRepository, RemoteDmpRepository remoteDmpRepository,
      SharedPrefs sharedPrefs, PhoneLineService phoneLineService, UserAuth userAuth) {
    // The argument order must track the DmpShareLocalDataViewModel constructor.
    return new DmpShareLocalDataViewModel(patientLogRepository, remoteDmpRepository, sharedPrefs, phoneLineService, userAuth);
  }
}
