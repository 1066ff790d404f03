/*
 * Publishes patient logs that are stored locally but not yet synced over MQTT as a WorkManager
 * job, marking each log synced after it is published. The companion enqueues a single delayed run
 * that waits for a network connection. A log whose publish or status update fails is skipped and
 * stays unsynced for a later run.
 */
package com.obvero.rpm.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.model.RemotePatientLog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.services.LoggingService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

@HiltWorker
class BackgroundSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val mqttService: MqttService,
    private val repository: VitalSignMeasureRepository,
    private val userAuth: UserAuth,
) : RxWorker(context, workerParams) {

    /**
     * Per-log errors are absorbed inside syncUnsyncedLog, so only a failure to read the unsynced
     * logs reaches this handler and yields failure.
     */
    override fun createWork(): Single<Result> {
        Timber.i(SYNC_WORKER_TAG + " worker start")
        return syncUnsyncedLog()
            .subscribeOn(Schedulers.io())
            .toSingleDefault(Result.success())
            .onErrorResumeNext { _: Throwable -> Single.just(Result.failure()) }
    }

    /**
     * Syncs all unsynced logs
     *
     * @return status of execution
     */
    private fun syncUnsyncedLog(): Completable {
        // flatMapSingle subscribes to each log's publish without waiting for the previous one, so
        // publishes may overlap and finish in any order. An empty list completes at once.
        return repository.getUnSyncLogs()
            .flatMapObservable { c: List<LocalPatientLog> -> Observable.fromIterable(c) }
            .flatMapSingle { log: LocalPatientLog ->

                LoggingService.publishWithoutCheck(
                    log.log, RemotePatientLog.RPMLogType.SYNC_MESSAGE, mqttService, userAuth
                )
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        // The status update runs only after a publish emits, so a log is never
                        // marked synced unless it was published. The fallback 0 is dropped by
                        // ignoreElements and only stops one failed log from ending the stream.
                        repository.updateSyncStatus(log.id)
                            .subscribeOn(Schedulers.io())
                    }
                    .onErrorResumeNext(Single.just(0))
            }
            .ignoreElements()
    }

    companion object {
        /**
         * Serves as the unique work name, the request tag and the log prefix.
         */
        const val SYNC_WORKER_TAG = "BackgroundSyncWorker"

        /**
         * Schedules the one-time background sync worker
         */
        fun startSyncBackgroundThread(context: Context) {
            Timber.i(SYNC_WORKER_TAG + " worker setup schedule")
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest: OneTimeWorkRequest =
                OneTimeWorkRequestBuilder<BackgroundSyncWorker>()
                    .setConstraints(constraints)
                    .setInitialDelay(5, TimeUnit.MINUTES)
                    .addTag(SYNC_WORKER_TAG)
                    .build()
            // With KEEP, a call made while a run is still pending or running is ignored, so
            // repeated calls never stack up duplicate jobs.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(SYNC_WORKER_TAG, ExistingWorkPolicy.KEEP, workRequest)
        }
    }
}
