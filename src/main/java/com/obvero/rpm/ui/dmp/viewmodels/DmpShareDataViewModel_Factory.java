/*
 * Produces DmpShareDataViewModel objects. The Providers for the patient log repository, the local
 * reminder repository and user auth are stored at construction. Each get() reads all three and
 * passes them to newInstance, which calls the view model's constructor.
 */
package com.obvero.rpm.ui.dmp.viewmodels;

import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.data.local.db.repo.PatientLogRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A creation functor for instances of {@link DmpShareDataViewModel}.
 */
public final class DmpShareDataViewModel_Factory implements Factory<DmpShareDataViewModel> {
  private final Provider<PatientLogRepository> patientLogRepositoryProvider;

  /**
   * This provider feeds the repositoryReminder parameter of newInstance, which becomes the
   * constructor's second argument.
   */
  private final Provider<LocalReminderRepository> repositoryReminderProvider;

  private final Provider<UserAuth> userAuthProvider;

  public DmpShareDataViewModel_Factory(Provider<PatientLogRepository> patientLogRepositoryProvider,
      Provider<LocalReminderRepository> repositoryReminderProvider,
      Provider<UserAuth> userAuthProvider) {
    this.patientLogRepositoryProvider = patientLogRepositoryProvider;
    this.repositoryReminderProvider = repositoryReminderProvider;
    this.userAuthProvider = userAuthProvider;
  }

  @Override
  public DmpShareDataViewModel get() {
    // The providers are queried in argument order. If one throws, the later providers are not
    // asked and no view model is built.
    return newInstance(patientLogRepositoryProvider.get(), repositoryReminderProvider.get(), userAuthProvider.get());
  }

  public static DmpShareDataViewModel_Factory create(
      Provider<PatientLogRepository> patientLogRepositoryProvider,
      Provider<LocalReminderRepository> repositoryReminderProvider,
      Provider<UserAuth> userAuthProvider) {
    return new DmpShareDataViewModel_Factory(patientLogRepositoryProvider, repositoryReminderProvider, userAuthProvider);
  }

  public static DmpShareDataViewModel newInstance(PatientLogRepository patientLogRepository,
      LocalReminderRepository repositoryReminder, UserAuth userAuth) {
    // The arguments must follow the parameter order of the DmpShareDataViewModel constructor.
    return new DmpShareDataViewModel(patientLogRepository, repositoryReminder, userAuth);
  }
}
