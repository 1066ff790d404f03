/*
 * Pulls stored blood-pressure readings from a paired cuff, drops ones already saved locally or
 * outside the sync window, publishes each remaining reading as a patient log, and gives the UI a
 * day-grouped history list plus the sync status. When the device arrives through
 * onDeviceDataReceive, syncHistory runs filterDataBetweenDeviceAndRoom, which splits new readings
 * into normalRecord and oldDataRecord by pairing time; syncHistoryWithData then publishes the
 * normal ones. Readings older than pairing are published only when isForceSync is set, the
 * device's stored answer is 1, or answerConfirm later receives 1; with no stored answer the UI is
 * asked through askConfirmSyncAll. Every published reading is appended to _recordSync, which
 * postRecordLog turns into the list in recordSync.
 */
package com.obvero.rpm.ui.sync_bp_history

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord
import com.obvero.rpm.devices.device_api.bp.IAndesfitBP
import com.obvero.rpm.devices.hardware.IHardware
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SyncBpmHistoryViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    mqttService: MqttService,
    var sharedPrefs: SharedPrefs,
    var userAuth: UserAuth
) : DeviceMqttViewModel(context, mqttService, repository) {

    /**
     * Assigned in onDeviceDataReceive and read by filterDataBetweenDeviceAndRoom, so a sync
     * started before that callback throws UninitializedPropertyAccessException.
     */
    private lateinit var iAndesfitBP: IAndesfitBP

    companion object {
        /**
         * Matching window in milliseconds, the unit of Date().time that record times are compared
         * with: a reading at 2_030_000 counts as already stored if a local log ended at 2_000_000,
         * since the difference of 30_000 falls inside it.
         */
        const val GAP_MEASURED_TIME_AND_SYNC_TIME = 60000
    }

    /**
     * When true, readings older than pairing are published without asking, whatever syncAllHistory
     * holds.
     */
    private var isForceSync = false
    override fun onDeviceDataReceive(device: HealthDevice) {
        deviceReady.postValue(true)
        // Seeds the device's stored answer, so a device that has already answered is not asked
        // again.
        syncAllHistory = device.askToSyncOldData
        // Throws ClassCastException for a device that is not an IAndesfitBP; it must come before
        // syncHistory below, which reads iAndesfitBP.
        iAndesfitBP = (iDevice as IAndesfitBP)
        hardwareObservable.postValue(mHardware)
        deviceObservable.postValue(device)
        syncHistory()
    }

    /**
     * Stores the flag before the device lookup, so any sync started afterwards sees it; the lambda
     * passed to getDevice is empty.
     */
    fun initData(hwId: String, isForceSync: Boolean) {
        this.isForceSync = isForceSync
        getDevice(hwId) {}
    }

    /**
     * Holds every reading published so far, unordered until postRecordLog sorts it, and is
     * appended from the io thread in the subscribe callbacks.
     */
    private val _recordSync = arrayListOf<BloodPressureRecord>()

    /**
     * Display list built by postRecordLog: a header row for each day label, followed by that day's
     * readings.
     */
    var recordSync = MutableLiveData<List<BloodPressureRecordHistory>>()
    var syncResult = MutableLiveData<Pair<SyncStatus, Throwable?>>()
    var deviceReady = SingleLiveEvent<Boolean>()
    /**
     * First is always true; second carries the device's pairedAt, the cutoff that separates the
     * older readings.
     */
    var askConfirmSyncAll = SingleLiveEvent<Pair<Boolean, Long>>()

    val hardwareObservable = MutableLiveData<IHardware>()
    val deviceObservable = MutableLiveData<HealthDevice>()
    /**
     * Starts as READY, becomes SYNCING on each run, and ends as SYNC_FAIL or SYNC_SUCCESS.
     */
    var syncStatus = MutableLiveData(SyncStatus.READY)

    // -1: not asked yet, 0: skip records older than pairing, 1: sync them too
    private var syncAllHistory: Int = -1
    val compositeDisposable = CompositeDisposable()
    /**
     * normalRecord gets readings at or after pairedAt and oldDataRecord gets earlier ones; both
     * are filled inside filterDataBetweenDeviceAndRoom.
     */
    val normalRecord: ArrayList<BloodPressureRecord> = arrayListOf()
    /**
     * Must still hold the last run's readings when answerConfirm(1) calls syncOldDataHistory; a
     * new syncHistory in between clears it.
     */
    private val oldDataRecord: ArrayList<BloodPressureRecord> = arrayListOf()
    /**
     * normalRecord and oldDataRecord are cleared at the start of each run; _recordSync keeps
     * what earlier runs collected.
     */
    fun syncHistory() {
        normalRecord.clear()
        oldDataRecord.clear()
        syncStatus.postValue(SyncStatus.SYNCING)
        compositeDisposable.add(
            filterDataBetweenDeviceAndRoom().doOnComplete {
                compositeDisposable.add(
                    syncHistoryWithData(normalRecord)
                        .subscribeOn(Schedulers.io())
                        .doOnError {
                            handleError(it)
                        }
                        .doOnComplete {
                            // The list is refreshed with the normal readings before older ones are
                            // decided on, so they show while a confirmation is pending.
                            postRecordLog()
                            if (!oldDataRecord.isNullOrEmpty()) {
                                if (isForceSync) {
                                    syncOldDataHistory()
                                } else {
                                    when (syncAllHistory) {
                                        -1 -> askConfirmSyncAll.postValue(Pair(first = true, second = mDevice!!.pairedAt))
                                        0 -> {
                                            // Older readings stay unpublished, but the run still
                                            // ends as success.
                                            handleSuccess()
                                        }
                                        1 -> {
                                            syncOldDataHistory()
                                        }
                                    }
                                }

                            } else {
                                handleSuccess()
                            }
                        }.subscribe({
                            _recordSync.add(it)
                        }, { handleError(it) })
                )


            }.subscribe({}, { handleError(it) })
        )
    }


    /**
     * Rebuilds recordSync newest first: readings at 100, 300 and 200 sort to 100, 200, 300 and
     * then reverse to 300, 200, 100. groupBy keeps the order in which each
     * LocaleHelper.formatTimeEEE label first appears, so if 300 and 200 share a label and 100 has
     * another, the list is header, 300, 200, header, 100.
     */
    private fun postRecordLog() {
        _recordSync.sortWith(compareBy({ it.time }, { it.time }))
        _recordSync.reverse()

        val groupedData =
            _recordSync.groupBy { LocaleHelper.formatTimeEEE(it.time) }

        val listDisplay: ArrayList<BloodPressureRecordHistory> = ArrayList()
        for ((key, items) in groupedData) {
            listDisplay.add(BloodPressureRecordHistory(true, key, null))
            items.forEach {
                listDisplay.add(BloodPressureRecordHistory(false, null, it))
            }
        }
        this.recordSync.postValue(listDisplay)
    }

    /**
     * Publishes what oldDataRecord holds, then reports success; errors go to handleError instead.
     */
    private fun syncOldDataHistory() {
        compositeDisposable.add(
            syncHistoryWithData(
                oldDataRecord
            ).subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnError {
                    handleError(it)
                }.doOnComplete {
                    postRecordLog()
                    handleSuccess()
                }.subscribe({
                    _recordSync.add(it)
                }, { handleError(it) })

        )
    }

    /**
     * Both results are reported twice, as a status and as a pair whose second value is the
     * throwable on failure or null on success.
     */
    private fun handleError(throwable: Throwable) {
        syncStatus.postValue(SyncStatus.SYNC_FAIL)
        syncResult.postValue(Pair(SyncStatus.SYNC_FAIL, throwable))
    }

    private fun handleSuccess() {
        syncStatus.postValue(SyncStatus.SYNC_SUCCESS)
        syncResult.postValue(Pair(SyncStatus.SYNC_SUCCESS, null))
    }

    fun handleSyncButton() {
        syncHistory()
    }

    /**
     * The answer uses syncAllHistory's codes and is saved for the device's hwid before acting; any
     * value other than 1 ends the sync as success.
     */
    fun answerConfirm(answer: Int) {
        syncAllHistory = answer
        viewModelScope.launch {
            repository.updateAskToSyncOldData(mDevice!!.hwid, answer)
            if (answer == 1) {
                syncOldDataHistory()
            } else {
                handleSuccess()
            }
        }
    }

    /**
     * Expects historySortedRoomItems in ascending order, as getSortTimeRecord returns them.
     */
    private fun isRecordInHistoryRoom(
        record: BloodPressureRecord,
        historySortedRoomItems: ArrayList<Long>
    ): Boolean {
        return historySortedRoomItems.binarySearchInGap(
            record.time,
            GAP_MEASURED_TIME_AND_SYNC_TIME
        )
    }

    // Keeps device records not yet stored locally and taken after the last sync,
    // splitting them into records before and after pairing.
    private fun filterDataBetweenDeviceAndRoom(): Completable {
        // A reading passes only if it is later than lastSync and not later than the current time;
        // a reading exactly at lastSync is dropped.
        val lastSync = mDevice!!.lastSync
        val pairedAt = mDevice!!.pairedAt
        val nowTime = Date().time
        // Local end times are loaded and sorted once, then each device reading is checked against
        // them.
        return repository.getAllPatientLogByUserIdAndHardwareId(
            userAuth.userId()!!,
            mDevice!!.hwIdentifier
        )
            .subscribeOn(Schedulers.io())
            .map { getSortTimeRecord(it) }
            .flatMapObservable { prepareDataResult ->
                iAndesfitBP.syncHistoryData()
                    .flatMapObservable { list -> Observable.fromIterable(list) }
                    .filter { bloodPressureRecord ->
                            !isRecordInHistoryRoom(
                                bloodPressureRecord,
                                prepareDataResult
                            )
                                    && bloodPressureRecord.time > lastSync && bloodPressureRecord.time <= nowTime
                    }.map {
                        // A reading exactly at pairedAt goes to normalRecord; the emitted elements
                        // are then discarded by ignoreElements.
                        if (it.time < pairedAt) {
                            oldDataRecord.add(it)
                        } else {
                            normalRecord.add(it)
                        }
                        return@map it
                    }

            }.ignoreElements()

    }

    /**
     * Sets the device's lastSync to the current time before any reading is emitted, even for an
     * empty list, then builds and publishes a patient log per reading and emits the original
     * reading afterwards.
     */
    private fun syncHistoryWithData(listSync: List<BloodPressureRecord>): Observable<BloodPressureRecord> {
        return Single.just(listSync).subscribeOn(Schedulers.io()).flatMap {
           return@flatMap repository.updateLastSync(mDevice!!.hwid, Date().time).map { _ ->
               return@map it
           }
        }.flatMapObservable { Observable.fromIterable(it) }
            .map { bloodPressureRecord ->
                val serverTime = bloodPressureRecord.time
                // The !! throws NullPointerException if no log is generated, which fails the
                // stream and ends in handleError.
                val patientLog = LoggingService.generateBasicSyncLog(
                    mDevice!!,
                    userAuth,
                    serverTime
                )!!
                val bloodPressure = RecordBuilder.createBloodPressure(
                    sys = bloodPressureRecord.sys,
                    dia = bloodPressureRecord.dia,
                    time = bloodPressureRecord.time
                )
                // start and end are both the reading's time, so the heart-rate entry covers a
                // single instant.
                val pulseRate =
                    RecordBuilder.createHeartRate(
                        bpm = bloodPressureRecord.pul,
                        start = serverTime,
                        end = bloodPressureRecord.time
                    )
                patientLog.bloodPressure = bloodPressure
                patientLog.heartRate = pulseRate
                patientLog.endTime = bloodPressureRecord.time
                patientLog.measureTime = bloodPressureRecord.time
                return@map Pair(patientLog, bloodPressureRecord)
            }.flatMapSingle {
                // The reading is emitted as soon as publishPatientLog returns; its result is not
                // waited on.
                publishPatientLog(it.first)
                return@flatMapSingle Single.just(it.second)
            }
    }


    /**
     * Keeps the endTime of each stored log, skipping null entries, null logs and null end times,
     * and sorts ascending for binarySearchInGap: end times 500, null, 200 give [200, 500].
     */
    private fun getSortTimeRecord(historyItems: List<LocalPatientLog?>): ArrayList<Long> {
        val list: ArrayList<Long> = arrayListOf()

        for (co in historyItems) {
            val x = co?.log ?: continue
            val time = x.endTime ?: continue
            list.add(time)
        }
        list.sort()
        return list
    }


    // Binary search on a sorted list, treating values within gap of destination as a match.
    fun ArrayList<Long>.binarySearchInGap(
        destination: Long,
        gap: Int
    ): Boolean {
        // destination's own key is 0, so each comparison sets an element's key against 0: -1 below
        // the window, 0 inside it, 1 above it. With [200, 500], destination 450 and gap 60, the
        // key of 500 is 0, so the search returns index 1 and true.
        val x = this.binarySearch(destination, compareBy { if (kotlin.math.abs(it - destination) <= gap) 0 else if (it > destination) 1 else -1 })
        return x >= 0
    }

}
