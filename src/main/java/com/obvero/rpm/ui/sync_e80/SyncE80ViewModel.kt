/*
 * Pulls stored readings off a band device and forwards them. measure() reads records over
 * Bluetooth under a shared lock, keeps those newer than the device's last sync and splits them
 * into records taken since pairing and older ones. syncHistory() publishes the newer ones over
 * MQTT, stamping the last-sync time per record, and posts a newest-first list for the UI. If older
 * records exist and the device's askToSyncOldData flag is nonzero, the UI is asked to confirm, and
 * answerConfirm() may publish them too. Each run ends by posting a result pair and resetting
 * isSync.
 */
package com.obvero.rpm.ui.sync_e80

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.devices.device_api.band.IBandDevice
import com.obvero.rpm.devices.hardware.IHardware
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.bluetooth.BluetoothState
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.BandMeasureService
import com.obvero.rpm.ui.measure_base_component.DeviceMqttViewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.launch

import timber.log.Timber

@HiltViewModel
class SyncE80ViewModel: DeviceMqttViewModel {
    /**
     * Set by initData and kept for the caller to read.
     */
    var isForceSync = false
    @Inject
    constructor(@ApplicationContext context: Context,
                repository: VitalSignMeasureRepository,
                mqttService: MqttService,
                sharedPrefs: SharedPrefs,
                userAuth: UserAuth
    ): super(context,mqttService,repository) {
        this.sharedPrefs = sharedPrefs;
        this.userAuth = userAuth;
    }
    var sharedPrefs: SharedPrefs
    var userAuth: UserAuth

    var recordSync = MutableLiveData<List<PatientLog>>()
    var syncResult: MutableLiveData<Pair<Boolean, Throwable?>> = MutableLiveData()
    var askConfirmSyncAll = SingleLiveEvent<Long>()
    var deviceReady = SingleLiveEvent<Boolean>()
    val hardwareObservable = MutableLiveData<IHardware>()
    val deviceObservable = MutableLiveData<HealthDevice>()
    var isSync = MutableLiveData(false)

    var compositeDisposable = CompositeDisposable()

    /**
     * Publishes the loaded hardware and device, signals readiness, then starts a sync at once, so
     * a sync begins each time this callback fires.
     */
    override fun onDeviceDataReceive(device: HealthDevice) {
        hardwareObservable.postValue(mHardware)
        deviceObservable.postValue(device)
        deviceReady.postValue(true)
        syncHistory()
    }

    /**
     * Filled by measure() and read by syncHistory() only after measure() completes; cleared at the
     * start of each sync, so records from an earlier run are never resent.
     */
    val normalRecord: ArrayList<PatientLog> = ArrayList()
    /**
     * Records whose span starts or ends before pairedAt; they are published only after the user
     * confirms.
     */
    private val oldDataRecord: ArrayList<PatientLog> = ArrayList()
    /**
     * Records already published in this session; it is the backing list for recordSync.
     */
    private val _recordSync: MutableList<PatientLog> = ArrayList()

    fun initData(hwId: String, isForceSync: Boolean) {
        this.isForceSync = isForceSync
        getDevice(hwId) {
        }
    }

    /**
     * The lists are cleared first because measure() appends to them and syncHistoryWithData reads
     * them after measuring completes.
     */
    fun syncHistory() {
        _recordSync.clear()
        normalRecord.clear()
        oldDataRecord.clear()
        compositeDisposable.add(
            measure()
                .subscribeOn(Schedulers.io())
                // Records read before a failure are already deleted from the band, so they are
                // still sent before the error is reported.
                .onErrorResumeNext { e -> syncHistoryWithData(normalRecord).ignoreElements().andThen(Completable.error(e)) }
                .toSingleDefault(1)
                .flatMapObservable { syncHistoryWithData(normalRecord) }
                .subscribe(
                    { _recordSync.add(it) },
                    { handleError(it) },
                    {
                        // Runs only after every newer record has been published, so the list shown
                        // covers the whole batch.
                        postRecordLog()
                        if (oldDataRecord.isNotEmpty()) {
                            //ask to sync all data
                            askToSyncOldData()
                        }else{
                            handleSuccess()
                        }

                    }
                )
        )
    }

    private fun askToSyncOldData() {
        // The confirm event carries pairedAt so the UI can show where "old" data begins.
        if (mDevice!!.askToSyncOldData != 0) askConfirmSyncAll.postValue(
            mDevice!!.pairedAt
        ) else handleSuccess()
    }

    private fun postRecordLog() {
        // Sorts ascending by time, then sequence, and reverses to get newest first, so times 10
        // and 20 show as 20 then 10; sorting is needed because flatMapSingle may emit out of list
        // order.
        _recordSync.sortWith(compareBy({ it.measureTime }, { it.sequence }))
        _recordSync.reverse()
        recordSync.postValue(_recordSync)
    }

    //region sync old data
    private fun syncOldDataHistory() {
        // Publishes the pre-pairing records the same way as the newer ones and appends them to the
        // same session list before reposting it.
        compositeDisposable.add(
            syncHistoryWithData(oldDataRecord)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnError { handleError(it) }
                .doOnComplete {
                    postRecordLog()
                    handleSuccess()
                }
                .subscribe(
                    { _recordSync.add(it) },
                    { handleError(it) },
                )
        )
    }
    //endregion

    private fun handleError(throwable: Throwable) {
        // Every error path resets isSync and reports failure with its cause.
        isSync.postValue(false)
        syncResult.postValue(Pair(false, throwable))
    }

    private fun handleSuccess() {
        isSync.postValue(false)
        syncResult.postValue(Pair(true, null))
    }

    fun answerConfirm(answer: Int) {
        // The answer is stored before acting on it; only 1 starts the old-data sync, and any other
        // value ends the run as a success.
        viewModelScope.launch {
            repository.updateAskToSyncOldData(
                mDevice!!.hwid, answer
            )
            if (answer == 1) {
                syncOldDataHistory()
            } else handleSuccess()
        }
    }

    //region sync history
    private fun syncHistoryWithData(listSync: List<PatientLog>): Observable<PatientLog>{
        // For each record, it first publishes over MQTT and then sets the device's last-sync time
        // to the current clock, so lastSync moves forward once per published record.
        return Single.just(listSync)
            .flatMapObservable { Observable.fromIterable(it) }
            .subscribeOn(Schedulers.io())
            .flatMapSingle { patientLog ->
                //post to mqtt
                publishPatientLog(patientLog)
                Single.just(patientLog)
            }
            .flatMapSingle { patientLog ->
                repository.updateLastSync(
                    mDevice!!.hwid, Date().time
                ).map { patientLog }
            }
    }

    //endregion
    fun measure(): Completable {
        // isSync is set before the busy check, so a busy device still ends through handleSuccess,
        // with nothing published.
        Timber.tag(TAG).d("Start Measure")
        isSync.postValue(true)
        val lastSync = mDevice!!.lastSync
        val pairedAt = mDevice!!.pairedAt
        // The lock is keyed by hwid with id 2 and a 180000 ms timeout; the same id is passed to
        // unlock when the stream ends.
        if (!BluetoothState.tryToAcquire(
                mDevice!!.hwid, 2, 180 * 1000L//3 minutes
            )
        ) {
            Timber.tag(TAG).d("Device busy")
            return Completable.complete()
        }
        val currentTime = System.currentTimeMillis()
        // Assumes the connected device is a band; any other type throws here.
        val device = iDevice as IBandDevice
        var source: Observable<MeasureRecord>
        if (isFake) {
            source = fakeData()
        } else {
            source = device.measure()
        }
        // doOnTerminate releases the lock on both completion and error.
        val completable = source.subscribeOn(Schedulers.io())
            .doOnTerminate {
                BluetoothState.unlock(
                    mDevice!!,
                    2L
                )
            }
            .filter {
                val filter: Boolean = MeasureRecord.isValid(it)
                Timber.tag(TAG)
                    .d("measure item filter %s - %s", it, filter)
                // Keeps valid records that overlap the last sync: with lastSync 1000, a record
                // from 900 to 1100 passes and one from 800 to 1000 does not.
                filter && (it.from > lastSync || it.to > lastSync)
            }
            .doOnNext { sharedPrefs.put("measure_failed_count", 0) }
            .map {
                val patientLog: PatientLog = BandMeasureService.toPatientLog(
                    it, mDevice!!, userAuth, currentTime
                )
                // Any record touching time before pairing counts as old: with pairedAt 2000, a
                // record from 1990 to 2010 goes to oldDataRecord.
                if (it.from < pairedAt || it.to < pairedAt) {
                    oldDataRecord.add(
                        patientLog
                    )
                } else normalRecord.add(patientLog)
                return@map patientLog
            }
            .doOnError { e -> Timber.tag(TAG).w("Failed: %s", e.message) }
            .ignoreElements()
        return completable
    }

    /**
     * Builds nine sample records in three rounds, starting at 23:55:05 three days ahead: midnight
     * plus 5 seconds, plus 4 days, minus 5 minutes.
     */
    private fun fakeData(): Observable<MeasureRecord> {
        val list: MutableList<MeasureRecord> = ArrayList()
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 5
        calendar[Calendar.AM_PM] = Calendar.AM
        calendar.add(Calendar.DATE, 4)
        calendar.add(Calendar.MINUTE, -5)
        var i = 0
        // Each round holds a 10-second heart-rate record ending at "from", a mixed-vitals record
        // ending 50 s later and a blood-pressure record ending 100 s later; then the clock moves
        // 50 minutes.
        while (i < 3) {
            val from = calendar.timeInMillis
            val record1 = MeasureRecord.init()
            record1.heartRate = 87
            record1.to = from
            record1.from = from - 10 * 1000
            list.add(record1)
            val record2 = MeasureRecord.init()
            val to = from + 50 * 1000
            record2.to = to
            record2.from = to - 10 * 1000
            record2.bloodOxygen = 90
            record2.to = to
            record2.bodyThermal = 100.0f
            record2.rr = 10.0f
            record2.hrv = 10.0f
            record2.step = 100
            list.add(record2)
            val record3 = MeasureRecord.init()
            val to2 = to + 50 * 1000
            record3.to = to2
            record3.from = to2 - 10 * 1000
            record3.systolic = 90
            record3.diastolic = 110
            list.add(record3)
            calendar.add(Calendar.MINUTE, 50)
            i++
        }
        return Observable.fromIterable(list)
    }

    companion object {
        const val TAG = "SyncE80ViewModel"
        /**
         * Picks the record source in measure(): fakeData() when true, the band's own measure()
         * when false.
         */
        const val isFake = false
    }
}
