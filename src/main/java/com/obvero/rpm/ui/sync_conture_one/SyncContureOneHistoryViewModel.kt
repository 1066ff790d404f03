/*
 * Syncs a glucose meter's stored readings into the local database and publishes them as patient
 * logs. When device data arrives, syncHistory pulls the readings on an io thread, turns each into
 * a BloodGlucose and drops any already stored. It then splits the rest at the device's pairing
 * time: newer readings are stored and sent at once, and older ones are posted to oldDataTrackList
 * until the user calls syncOldData. The loading, syncing and result LiveData fields, plus
 * compositeDisposable, are the state these steps share, and all of them rely on mDevice being set
 * first.
 */
package com.obvero.rpm.ui.sync_conture_one

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.GlucoseMetaData
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.entity.GlucoseRecord
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.RiskRangeRecord
import com.obvero.rpm.data.local.db.repo.GlucoseRepository
import com.obvero.rpm.data.local.db.repo.RiskRangeRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.device_api.glucose.GlucoseReading
import com.obvero.rpm.devices.device_api.glucose.IGlucoseDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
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
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SyncContureOneHistoryViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    mqttService: MqttService,
    var glucoseRepository: GlucoseRepository,
    var riskRangeRepository: RiskRangeRepository,
    var userAuth: UserAuth
) : DeviceMqttViewModel(context, mqttService, repository) {

    /**
     * loading, syncSuccess and syncError hold the sync's UI state: syncHistory sets them to true,
     * false and null, and then finishSync or the error handler settles them.
     */
    var loading = MutableLiveData<Boolean>(false)
    var syncSuccess = MutableLiveData<Boolean>(false)
    var syncError = MutableLiveData<Throwable>(null)

    /**
     * Holds readings older than the pairing time while they wait for a user decision; syncOldData
     * resets it to null before storing them.
     */
    var oldDataTrackList = MutableLiveData<List<BloodGlucose>>()

    /**
     * Queried once, when the view model is built, for the BLOOD_GLUCOSE risk range.
     */
    var riskRange: LiveData<List<RiskRangeRecord>> =
        riskRangeRepository.getVitalRiskRange("BLOOD_GLUCOSE")

    var deviceReady = SingleLiveEvent<Boolean>()

    val compositeDisposable = CompositeDisposable()
    /**
     * Guards against re-entry together with loading; it is released on error, in finishSync, and
     * when old readings are left waiting for the user.
     */
    private val syncing = AtomicBoolean(false)

    /**
     * Each read starts a fresh repository query for the current mDevice, and gives null until a
     * device is set.
     */
    val bloodHistory: LiveData<List<GlucoseRecord>>?
        get() = if (mDevice == null) null else glucoseRepository.getAllGlucoseRecord(
            mDevice!!
        )

    /**
     * The device argument is not used; syncing reads mDevice instead.
     */
    override fun onDeviceDataReceive(device: HealthDevice) {
        deviceReady.postValue(true)
        syncHistory()
    }

    /**
     * processing history on separate thread
     */
    fun syncHistory() {
        //prevent double sync
        if (loading.value == true || !syncing.compareAndSet(false, true)) return

        // Disposes any earlier subscription still held, including an unfinished syncOldData run.
        compositeDisposable.clear()
        loading.postValue(true)
        syncError.postValue(null)
        syncSuccess.postValue(false)

        // Read once before subscribing, so mDevice must already be set here.
        val pairedAt = mDevice!!.pairedAt

        // These lists are filled inside the stream and read only after it completes, through the
        // deferred step below.
        val oldDataList = AtomicReference<MutableList<BloodGlucose>>(mutableListOf())
        val newDataList = AtomicReference<MutableList<BloodGlucose>>(mutableListOf())

        compositeDisposable.add((iDevice as IGlucoseDevice).syncHistoryData()
            .subscribeOn(Schedulers.io())
            .flatMapObservable { Observable.fromIterable(it) }
            .map { entry: GlucoseReading ->
                val glucose =
                    RecordBuilder.createGlucose(entry.mgdl.toFloat(), entry.time)
                // Combines the specimen source for the device model, the reading's meal context
                // when it has one, and a fixed "on waking" value.
                glucose.metadata = GlucoseMetaData(
                    HardwareMapper.getSpecimenSource(mDevice!!.model),
                    entry.contextReading?.meal,
                    "on waking"
                )
                glucose
            }
            .flatMapSingle { bloodGlucose: BloodGlucose ->
                glucoseRepository.isGlucoseStored(
                    mDevice!!,
                    bloodGlucose
                ).flatMap { Single.just(it) }
                    .map { isExisted: Boolean -> Pair(bloodGlucose, isExisted) }
            }
            .filter { !it.second } //filter out stored data before store again
            .map { it.first } //extract original data
            .map { bloodGlucose: BloodGlucose ->
                if (bloodGlucose.effectiveTimeFrame!!.time < pairedAt) {
                    /**         for stack old data       **/
                    val holdList = oldDataList.get()
                    // Only readings strictly earlier than pairedAt count as old; with pairedAt
                    // 1000, a reading at 900 is held back while one at 1000 is stored now.
                    holdList.add(bloodGlucose)
                    oldDataList.set(holdList)
                } else {
                    /**           for store                   **/
                    val holdList = newDataList.get()
                    holdList.add(bloodGlucose)
                    newDataList.set(holdList)
                }
                bloodGlucose
            }
            .ignoreElements()
            .andThen(Completable.defer {
                // defer postpones this call until the readings have been split; an eager call
                // would see an empty list and complete without storing anything.
                storeAndSendData(newDataList.get())
                    .doOnComplete {
                        // With old readings left, the sync pauses: syncing is released but loading
                        // stays true, so syncHistory still returns early until finishSync or an
                        // error resets it.
                        if (oldDataList.get().size > 0) {
                            Timber.tag(TAG)
                                .i("let user call skipOldData or syncOldData")
                            oldDataTrackList.postValue(oldDataList.get())
                            syncing.set(false)
                            //wait for user action
                        } else
                            finishSync()
                    }
            })
            .doOnComplete { Timber.tag(TAG).i("Process syncHistory doOnComplete") }
            .subscribe(
                { }
            ) { er: Throwable? ->
                syncing.set(false)
                // On failure, syncSuccess stays false and the error is posted for the UI.
                loading.postValue(false)
                syncError.postValue(er)
            })
    }

    /**
     * Reached when no old readings remain after storing new ones, or after syncOldData completes.
     */
    fun finishSync() {
        syncing.set(false)
        loading.postValue(false)
        syncSuccess.postValue(true)
    }

    /**
     * Neither sets loading nor takes the syncing flag; it depends on loading still being true from
     * the paused sync, and runs in compositeDisposable, so a later syncHistory call disposes it.
     */
    fun syncOldData(oldDataList: List<BloodGlucose>) {
        oldDataTrackList.value = null
        compositeDisposable.add((storeAndSendData(oldDataList))
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                println("syncOldData doOnComplete")
                finishSync()
            }
            .subscribe(
                { }
            ) { er: Throwable? ->
                loading.postValue(false)
                syncError.postValue(er)
            }
        )
    }

    //store records, publish their logs and update the device's lastSync
    private fun storeAndSendData(dataList: List<BloodGlucose>): Completable {
        // An empty list completes at once without storing, publishing or updating the device.
        if (dataList.size == 0) return Completable.complete()

        var al = AtomicLong(mDevice!!.lastSync)

        return Observable.fromIterable(dataList)
            .flatMapSingle { bloodGlucose: BloodGlucose ->
                glucoseRepository.storeGlucoseRecord(
                    mDevice!!, bloodGlucose
                ).map { glucoseRecord: GlucoseRecord -> bloodGlucose }
            }
            .map { bloodGlucose: BloodGlucose ->
                val effectiveTimeFrame = bloodGlucose.effectiveTimeFrame!!
                val measureTime = effectiveTimeFrame.time

                // For each record, once it is stored, a log is built from the device, the auth
                // state and the measure time. The reading is attached, the log is published, and
                // the device's lastSync is then set to the current time. flatMapSingle may finish
                // items out of their input order.
                val log: PatientLog =
                    LoggingService.generateBasicSyncLog(mDevice, userAuth, measureTime)!!
                log.bloodGlucose = bloodGlucose
                log.measureTime = measureTime

                if (measureTime > al.get()) al.set(measureTime) //update lastSync

                log
            }
            .map { patientLog: PatientLog? ->
                publishPatientLog(patientLog!!)
                patientLog
            }
            .flatMapSingle { log: PatientLog? ->
                repository.updateLastSync(mDevice!!.hwid, Date().time)
                    .map { l: Int? -> log }
            }
            .ignoreElements()
    }

    /**
     * Clears the flag on the in-memory device and in storage inside a viewModelScope coroutine; it
     * does not finish the sync or clear oldDataTrackList.
     */
    fun storeSkipStaleFlag() {
        viewModelScope.launch {
            mDevice!!.askToSyncOldData = 0
            repository.updateAskToSyncOldData(mDevice!!.hwid, 0)
        }
    }

    companion object {
        private const val TAG = "SYNC_CONTOUR_ONE"
    }
}
