/*
 * Runs as a periodic WorkManager job that keeps DMP data and the patient schedule in step with the
 * server, and does nothing on devices without DMP support or when no user is logged in. It asks
 * the server about the stored config and static-template versions in parallel. If either reply
 * flags a forced update, it reloads DMP data and notifications. It then fetches the patient
 * schedule. Any error along that chain becomes a failed result, while skipped runs and finished
 * runs both report success.
 */
package com.obvero.rpm.worker

import androidx.hilt.work.HiltWorker
import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.obvero.rpm.data.api.response.DmpConfigVersionInfo
import com.obvero.rpm.data.api.response.DmpStaticVersionInfo
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.db.repo.PatientScheduleRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.PatientScheduleRemoteControl
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.rxjava.RxHelper

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

@HiltWorker
class DmpPollingWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val userAuth: UserAuth,
    private val localReminderRepo: LocalReminderRepository,
    private val remoteDmpRepository: RemoteDmpRepository,
    private val remotePatientScheduleRepository: RemotePatientScheduleRepository,
    private val sharedPref: SharedPrefs,
    private val dmpUserRepository: DmpUserRepository,
    private val patientScheduleRepository: PatientScheduleRepository
) : RxWorker(context, workerParams) {

    /**
     * Returns a Single that WorkManager subscribes to; the version check must finish before the
     * schedule fetch starts.
     */
    override fun createWork(): Single<Result> {
        Timber.i("$TAG worker start")
        // Skipped runs report success rather than failure, so WorkManager does not treat them as
        // failed work.
        if (!DeviceHelper.isSupportDMP()) {
            return Single.just(Result.success())
        }
        if (!userAuth.isUserLogin()) {
            return Single.just(Result.success())
        }
        return checkDmpSettingVersion()
            .subscribeOn(Schedulers.io())
            .andThen(Completable.defer {
                doFetchSchedule()
            })
            .toSingleDefault(Result.success())
            .onErrorResumeNext {
                Timber.e(it, "$TAG run with error")
                Single.just(Result.failure())
            }
    }

    // Reloads DMP data when the server flags a forced update of the config or the static template
    private fun checkDmpSettingVersion(): Completable {

        // The default "1.0.0" is what the server is given when nothing is stored yet, for example
        // on a first run.
        val currentConfigVersion = sharedPref.getString("_current_config_new_version", "1.0.0")
        val currentStaticVersion = sharedPref.getString("_current_www_version", "1.0.0")

        Timber.i("checkDmp currentConfigVersion=$currentConfigVersion, currentStaticVersion=$currentStaticVersion")

        // Each request is subscribed on the io scheduler, so the two calls run concurrently and
        // zip waits for both.
        val task1 = RxHelper.wrapSingle(remoteDmpRepository.dmpSettingVersion(currentConfigVersion))
            .subscribeOn(Schedulers.io())
        val task2 = RxHelper.wrapSingle(remoteDmpRepository.staticTemplateVersion(currentStaticVersion))
            .subscribeOn(Schedulers.io())
        return Single.zip(task1, task2) { t1, t2 ->
            if (t1.isError || t2.isError) {
                return@zip false //Just ignore
            }
            // These casts assume the response types; a different type throws, and
            // onErrorResumeNext turns that into a failure.
            val configVersion = t1.response() as DmpConfigVersionInfo
            val staticVersion = t2.response() as DmpStaticVersionInfo
            Timber.i("checkDmp Server configVersion = $configVersion, staticVersion = $staticVersion")
            // Comparing with true makes a null flag count as false, e.g. config true and static
            // null gives needUpdate true.
            isForkUpdateConfig = configVersion.forkUpdate == true
            isForkUpdateTemplated = staticVersion.forkUpdate == true
            return@zip isForkUpdateConfig || isForkUpdateTemplated
        }.flatMapCompletable { needUpdate ->
            Timber.i("checkDmp Should update = $needUpdate")
            if (needUpdate) {
                return@flatMapCompletable DMPVersionControl.loadDmpAndSetupNotification(
                    applicationContext, sharedPref, remoteDmpRepository,
                    dmpUserRepository, localReminderRepo, userAuth.userId()
                )
            }
            else Completable.complete()
        }
    }

    private fun doFetchSchedule(): Completable {
        return PatientScheduleRemoteControl.doFetchSchedule(applicationContext,
            patientScheduleRepository, localReminderRepo, userAuth, remotePatientScheduleRepository)
    }

    /**
     * Both flags are set from the latest server replies inside the zip in checkDmpSettingVersion.
     */
    private var isForkUpdateTemplated = false
    private var isForkUpdateConfig = false

    companion object {
        const val TAG = "dmp_worker"

        /**
         * Defaults to running once an hour. Each run needs a connected network, and REPLACE swaps
         * out any job already queued under TAG.
         */
        fun startFetchDmpInterval(context: Context, repeatInterval: Long = 1, timeUnit: TimeUnit = TimeUnit.HOURS) {

            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()


            val periodicWorkRequest = PeriodicWorkRequest.Builder(DmpPollingWorker::class.java, repeatInterval, timeUnit)
                .setConstraints(constraints)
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
