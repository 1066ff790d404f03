/*
 * Re-runs the local reminder setup once a day through LocalAlarmReceiver.checkAndSetupReminders as
 * a periodic WorkManager job. Errors are logged and reported as Result.failure.
 */
package com.obvero.rpm.worker

import androidx.hilt.work.HiltWorker
import android.content.Context

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.LocalAlarmReceiver

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

@HiltWorker
class LocalAlarmWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    userAuth: UserAuth,
    localReminderRepository: LocalReminderRepository,
    alarmPendingRequestRepository: AlarmPendingRequestRepository
) : RxWorker(context, workerParams) {

    /**
     * These hold the injected dependencies that createWork passes on to the reminder check.
     */
    var userAuth = userAuth
    var localReminderRepository = localReminderRepository
    var alarmPendingRequestRepository = alarmPendingRequestRepository

    override fun createWork(): Single<Result> {
        Timber.i("$TAG worker start")
        // The immediately completing source is subscribed on the io scheduler, so the deferred
        // reminder check that follows it also runs on an io thread.
        return Single.just(1).ignoreElement()
            .subscribeOn(Schedulers.io())
            .andThen(Completable.defer {
                // The defer delays the call until subscription, so checkAndSetupReminders runs
                // only when WorkManager starts the work.
                LocalAlarmReceiver.checkAndSetupReminders(applicationContext,
                    localReminderRepository, alarmPendingRequestRepository)
            })
            .toSingleDefault(Result.success())
            .onErrorResumeNext {
                Timber.e(it, "$TAG run with error")
                Single.just(Result.failure())
            }
    }

    companion object {
        const val TAG = "LocalReminderWorker"

        /**
         * Schedules the job without constraints, so it runs daily whether or not a network is
         * available. Calling this again replaces the queued job because of REPLACE.
         */
        fun startPollingReminder(context: Context) {

            val periodicWorkRequest = PeriodicWorkRequest.Builder(LocalAlarmWorker::class.java, 1, TimeUnit.DAYS)
                .addTag(TAG)
                .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                TAG,
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest
            )
        }
    }

}
