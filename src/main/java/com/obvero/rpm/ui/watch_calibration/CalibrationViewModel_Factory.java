/*
 * Supplies CalibrationViewModel instances to the dependency-injection framework by holding one
 * provider per constructor dependency. get() pulls a value from every provider and passes them to
 * newInstance in a fixed order: context, health device repository, patient log repository, then
 * remote user repository. create() is the static way to build the factory, and newInstance() is
 * the single place the view model's constructor is called.
 */
package com.obvero.rpm.ui.watch_calibration;

import android.content.Context;

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.local.db.repo.PatientLogRepository;
import com.obvero.rpm.data.repository.RemoteUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalibrationViewModel_Factory implements Factory<CalibrationViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<HealthDeviceRepository> repositoryProvider;

  private final Provider<PatientLogRepository> patientLogRepoProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  public CalibrationViewModel_Factory(Provider<Context> contextProvider,
      Provider<HealthDeviceRepository> repositoryProvider,
      Provider<PatientLogRepository> patientLogRepoProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.patientLogRepoProvider = patientLogRepoProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
  }

  /**
   * Calls every provider on each invocation, so whether two view models share a repository depends
   * on how that provider is scoped, not on this factory.
   */
  @Override
  public CalibrationViewModel get() {
    return newInstance(contextProvider.get(), repositoryProvider.get(), patientLogRepoProvider.get(), remoteUserRepositoryProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get() runs.
   */
  public static CalibrationViewModel_Factory create(Provider<Context> contextProvider,
      Provider<HealthDeviceRepository> repositoryProvider,
      Provider<PatientLogRepository> patientLogRepoProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    return new CalibrationViewModel_Factory(contextProvider, repositoryProvider, patientLogRepoProvider, remoteUserRepositoryProvider);
  }

  /**
   * Arguments pass straight through in constructor order, with no checks made here.
   */
  public static CalibrationViewModel newInstance(Context context,
      HealthDeviceRepository repository, PatientLogRepository patientLogRepo,
      RemoteUserRepository remoteUserRepository) {
    return new CalibrationViewModel(context, repository, patientLogRepo, remoteUserRepository);
  }
}
