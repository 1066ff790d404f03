/*
 * Runs one measurement on the active band device and then uploads stored logs that are not yet
 * synced, as Rx chains built from static companion functions. measureAndSyncCompletable runs
 * measure first and sync only after it completes. measure looks up the active band, takes a
 * Bluetooth lock on it, reads results with a two-minute timeout and releases the lock. It stores
 * each valid result as a PatientLog. sync then reads the unsynced logs, publishes each one in
 * parallel and marks it synced.
 */
package com.obvero.rpm.services

import android.content.Context
import androidx.room.EmptyResultSetException
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.data.model.RemotePatientLog
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.device_api.band.IBandDevice
import com.obvero.rpm.helper.BaseLog
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.bluetooth.BluetoothState
import com.obvero.rpm.network.MqttService
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

class BandMeasureService private constructor() {

    /**
     * The constructor is private and init throws, so the class can never be instantiated and only
     * the companion functions are usable.
     */
    init {
        throw IllegalStateException("Utility class")
    }

    /**
     * Thrown when the device's Bluetooth lock cannot be taken; the message is the lowercased lock
     * label followed by " is running".
     */
    private class HealthDeviceBusy(message: String) : RuntimeException(message) {
        companion object {
            fun create(context: Context, address: String): HealthDeviceBusy {
                val what = ResourceHelper.getLockLabel(context, address)
                    .lowercase(Locale.getDefault())
                return HealthDeviceBusy(java.lang.String.format("%s is running", what))
            }
        }
    }

    companion object {

        private const val TAG = "MeasureService"

        /**
         * A device with no driver from DeviceFactory fails with UnsupportedOperationException. A
         * failed tryToAcquire, whose time argument is 3 * 60 * 1000 = 180000 ms, fails with
         * HealthDeviceBusy. Only a locked device is emitted.
         */
        private fun getActiveBand(context: Context,
            repo: VitalSignMeasureRepository): Single<HealthDevice> {
            return repo.getActiveBand("band", "active")
                .subscribeOn(Schedulers.io())
                .map {
                    return@map DeviceFactory.create(context, it)?.let { _ ->
                        if (BluetoothState.tryToAcquire(it.hwid, 2,
                                3 * 60 * 1000L)) {
                            BaseLog.v(TAG, "Send cmd to device=%s", it.hwid)
                            return@let it
                        }
                        throw HealthDeviceBusy.create(context, it.hwid)
                    } ?: throw UnsupportedOperationException("Unsupported device")
                }
        }

        private fun measure(context: Context, repo: VitalSignMeasureRepository,
            notificationRepo: AppNotificationRepository, sharedPrefs: SharedPrefs,
            userAuth: UserAuth, measureType: Int) : Completable {

            BaseLog.v(TAG, "Start %s", ResourceHelper.getLockName(context, measureType).lowercase(Locale.getDefault()))

            // A logged-out user gets an immediately completed Completable, so the caller's sync
            // step still runs.
            if (!userAuth.isUserLogin) return Completable.complete()
            // Holds the device so later stages (unlock, toPatientLog, the error handler) can reach
            // it. It stays null when the lookup fails, so checkLastTime is then skipped.
            val wrGatt = AtomicReference<HealthDevice?>()
            // Captured when measure is called, not on subscribe, and used as the fallback start
            // time of each record.
            val currentTicks = System.currentTimeMillis()
            return getActiveBand(context, repo)
                .subscribeOn(Schedulers.io())
                .map {
                    wrGatt.set(it)
                    // The driver must implement IBandDevice, otherwise the cast throws and the
                    // chain errors.
                    return@map DeviceFactory.create(context, it) as IBandDevice
                }
                .flatMapObservable {
                    // If the device emits nothing for two minutes, a TimeoutException ends the
                    // stream.
                    return@flatMapObservable it.measure().timeout(2, TimeUnit.MINUTES)
                }
                .doOnNext {
                    // Runs before the validity filter, so the lock is released on the first result
                    // even if that result is invalid.
                    BluetoothState.unlock(wrGatt.get(), 2L)
                }
                .doOnTerminate {
                    // Also releases the lock on completion or error, including a timeout.
                    BluetoothState.unlock(wrGatt.get(), 2L)
                }
                .filter { MeasureRecord.isValid(it) }
                .doOnNext {
                    // Each valid record resets the failure counter and clears the failure
                    // notification.
                    notifyNewMeasureSignal(context, sharedPrefs)
                }
                .map {
                    return@map toPatientLog(it, wrGatt.get(), userAuth, currentTicks)
                }
                .flatMapSingle {
                    // Each converted log is stored separately, so the stream emits one value per
                    // stored record.
                    return@flatMapSingle repo.addMeasureRecord(it)
                }
                .onErrorResumeNext(filterWrongExceptions)
                .doOnError {
                    // Sits after onErrorResumeNext, so an EmptyResultSetException never reaches
                    // this handler.
                    BaseLog.w(TAG, StringHelper.format("Failed: %s", it.message))
                    // Only for measureType 2 with a known device, checkLastTime is started and
                    // subscribed without being awaited.
                    if (measureType == 2
                        && wrGatt.get() != null) {
                        LoggingService.checkLastTime(context, notificationRepo, sharedPrefs, userAuth,
                            wrGatt.get()!!).subscribe()
                    }
                }
                .ignoreElements()
        }


        /**
         * Room's EmptyResultSetException (no active band found) becomes a single 1L item. measure
         * then completes normally and sync still runs. Every other error is passed on.
         */
        private val filterWrongExceptions = Function<Throwable, ObservableSource<out Long>> {
            return@Function if (it is EmptyResultSetException) {
                BaseLog.w(TAG, StringHelper.format("Cancelled: no valid device"))
                Observable.just(1L)
            } else {
                Observable.error(it)
            }
        }

        /**
         * Mutates the record by filling missing times: for example to = 0 becomes now, and from =
         * 0 with startTime = 1000 becomes 1000. healthDevice and userAuth must be non-null, or the
         * !! assertions throw.
         */
        fun toPatientLog(record: MeasureRecord,
            healthDevice: HealthDevice?, userAuth: UserAuth?, startTime: Long): PatientLog {
            BaseLog.v(TAG, "Measure result=%s", record.toString())
            if (record.to <= 0) record.to = System.currentTimeMillis()
            if (record.from <= 0) record.from = startTime
            return LoggingService.composePatientLog(record, healthDevice!!, userAuth!!)!!
        }

        private fun notifyNewMeasureSignal(context: Context, prefs: SharedPrefs) {
            // reset warning notification
            prefs.put("measure_failed_count", 0)
            AppNotificationService.clearWorkerFailedNotification(context)
        }

        /**
         * Rails number the available processors, with a prefetch of 4. A failure while sending one
         * log or updating its status is replaced by 1, so the other logs continue. Only errors
         * outside the per-log chain, such as from getUnSyncLogs, reach onErrorResumeNext. There an
         * empty result completes and any other error propagates.
         */
        private fun sync(repo: VitalSignMeasureRepository, dataService: MqttService, userAuth: UserAuth)
            : Completable {
            return repo.getUnSyncLogs().flatMapObservable { Observable.fromIterable(it) }
                .toFlowable(BackpressureStrategy.BUFFER)
                .parallel (Runtime.getRuntime().availableProcessors(), 4)
                .flatMap { log ->
                    return@flatMap LoggingService.syncLogWithoutCheck(log,
                            RemotePatientLog.RPMLogType.SYNC_MESSAGE, dataService, userAuth)
                        .subscribeOn(Schedulers.computation())
                        // update this sync
                        .flatMap { repo.updateSyncStatus(it.id)
                            .subscribeOn(Schedulers.computation()) }
                        .onErrorReturnItem(1)
                        .doOnSuccess {
                            // Logged only when the log was published and its status was updated.
                            Timber.i("hwid=%d send_data=%d published", log.hwId, log.sentDate)
                        }.toFlowable()
                }
                .sequential()
                .ignoreElements()
                .onErrorResumeNext {
                    if (it is EmptyResultSetException) {
                        BaseLog.w(TAG, StringHelper.format("Cancelled: no valid device"))
                        return@onErrorResumeNext Completable.complete()
                    }
                    BaseLog.w(TAG, StringHelper.format("Failed: %s", it.message))
                    return@onErrorResumeNext Completable.error(it)
                }
        }

        /**
         * defer builds the sync chain only after measure completes. If measure fails, for example
         * with HealthDeviceBusy, sync is skipped.
         */
        fun measureAndSyncCompletable(context: Context, repository: VitalSignMeasureRepository,
            mqttService: MqttService, notificationRepo: AppNotificationRepository,
            sharedPrefs: SharedPrefs, userAuth: UserAuth, lockType: Int): Completable {
            return measure(context, repository, notificationRepo,
                sharedPrefs, userAuth, lockType)
                .andThen(Completable.defer { sync(repository, mqttService, userAuth) })
        }
    }

}
