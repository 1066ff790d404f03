/*
 * Builds DmpPollingWorker objects from the per-run Context and WorkerParameters plus seven
 * injected dependencies: user auth, the local reminder repository, RemoteDmpRepository, the remote
 * patient schedule repository, shared preferences, DmpUserRepository and the local patient
 * schedule repository. Its assisted-factory adapter calls get(), which resolves every provider and
 * passes the results to newInstance, the only place the worker constructor is invoked. The
 * constructor, create() and newInstance() take these dependencies in the same fixed order, and
 * get() relies on that order when forwarding them.
 */
package com.obvero.rpm.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.obvero.rpm.data.local.db.repo.DmpUserRepository;
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository;
import com.obvero.rpm.data.local.db.repo.PatientScheduleRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.RemoteDmpRepository;
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository;
import com.obvero.rpm.helper.UserAuth;

import javax.inject.Provider;

public final class DmpPollingWorker_Factory {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<LocalReminderRepository> localReminderRepoProvider;

  private final Provider<RemoteDmpRepository> remoteDmpRepositoryProvider;

  private final Provider<RemotePatientScheduleRepository> remotePatientScheduleRepositoryProvider;

  private final Provider<SharedPrefs> sharedPrefProvider;

  private final Provider<DmpUserRepository> dmpUserRepositoryProvider;

  private final Provider<PatientScheduleRepository> patientScheduleRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved until get() runs.
   */
  public DmpPollingWorker_Factory(Provider<UserAuth> userAuthProvider,
      Provider<LocalReminderRepository> localReminderRepoProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<RemotePatientScheduleRepository> remotePatientScheduleRepositoryProvider,
      Provider<SharedPrefs> sharedPrefProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider,
      Provider<PatientScheduleRepository> patientScheduleRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.localReminderRepoProvider = localReminderRepoProvider;
    this.remoteDmpRepositoryProvider = remoteDmpRepositoryProvider;
    this.remotePatientScheduleRepositoryProvider = remotePatientScheduleRepositoryProvider;
    this.sharedPrefProvider = sharedPrefProvider;
    this.dmpUserRepositoryProvider = dmpUserRepositoryProvider;
    this.patientScheduleRepositoryProvider = patientScheduleRepositoryProvider;
  }

  public DmpPollingWorker get(Context context, WorkerParameters workerParams) {
    // All seven providers are queried on every call, in constructor order, so each new worker
    // receives freshly resolved values whose sharing depends on each binding's scope.
    return newInstance(context, workerParams, userAuthProvider.get(), localReminderRepoProvider.get(), remoteDmpRepositoryProvider.get(), remotePatientScheduleRepositoryProvider.get(), sharedPrefProvider.get(), dmpUserRepositoryProvider.get(), patientScheduleRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static DmpPollingWorker_Factory create(Provider<UserAuth> userAuthProvider,
      Provider<LocalReminderRepository> localReminderRepoProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider,
      Provider<RemotePatientScheduleRepository> remotePatientScheduleRepositoryProvider,
      Provider<SharedPrefs> sharedPrefProvider,
      Provider<DmpUserRepository> dmpUserRepositoryProvider,
      Provider<PatientScheduleRepository> patientScheduleRepositoryProvider) {
    return new DmpPollingWorker_Factory(userAuthProvider, localReminderRepoProvider, remoteDmpRepositoryProvider, remotePatientScheduleRepositoryProvider, sharedPrefProvider, dmpUserRepositoryProvider, patientScheduleRepositoryProvider);
  }

  /**
   * Takes the runtime pair first and the seven dependencies after it; the local
   * PatientScheduleRepository and the RemotePatientScheduleRepository are both passed, in separate
   * positions, to the worker constructor.
   */
  public static DmpPollingWorker newInstance(Context context, WorkerParameters workerParams,
      UserAuth userAuth, LocalReminderRepository localReminderRepo,
      RemoteDmpRepository remoteDmpRepository,
      RemotePatientScheduleRepository remotePatientScheduleRepository, SharedPrefs sharedPref,
      DmpUserRepository dmpUserRepository, PatientScheduleRepository patientScheduleRepository) {
    return new DmpPollingWorker(context, workerParams, userAuth, localReminderRepo, remoteDmpRepository, remotePatientScheduleRepository, sharedPref, dmpUserRepository, patientScheduleRepository);
  }
}
