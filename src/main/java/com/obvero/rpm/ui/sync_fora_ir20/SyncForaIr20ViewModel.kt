/*
 * Coordinates history sync for a thermometer device: when device data arrives, it pulls the
 * device's stored readings, drops those already saved or older than the device's lastSync, and
 * splits the rest at the pairing time. Readings from after pairing are stored, published as
 * patient logs and advance lastSync right away. Readings from before pairing are exposed through
 * oldDataTrackList, and the flow ends only after the UI calls syncOldData. The syncing flag and
 * the loading, syncSuccess and syncError LiveData carry the state shared between these steps and
 * the observing screen.
 */
package com.obvero.rpm.ui.sync_fora_ir20

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.data.local.db.entity.BodyTemperatureRecord
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.BodyTemporatureRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.device_api.thermometer.IForaThermoDevice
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
class SyncForaIr20ViewModel @Inject
constructor(@ApplicationContext applicationContext:Context,
            repository:VitalSignMeasureRepository,
            mqttService: MqttService,
            var temperatureRepository:BodyTemporatureRepository,
            var userAuth:UserAuth
)
    : DeviceMqttViewModel(applicationContext, mqttService,repository) {
    companion object{
        /**
         * Timber tag for the sync-flow log lines.
         */
        private val TAG = "SYNC_CONTOUR_ONE"
    }
    var loading: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>(false)
    var syncSuccess: MutableLiveData<Boolean?> = MutableLiveData<Boolean?>(false)
    var syncError: MutableLiveData<Throwable?> = MutableLiveData<Throwable?>(null)
    var oldDataTrackList: MutableLiveData<MutableList<BodyTemperature?>?> = MutableLiveData<MutableList<BodyTemperature?>?>()
    var deviceReady:SingleLiveEvent<Boolean?> = SingleLiveEvent<Boolean?>()

    // Holds the running sync subscriptions; syncHistory clears it first, which also cancels any
    // syncOldData still in progress.
    val compositeDisposable = CompositeDisposable()
    // Re-entry guard for syncHistory, released on error, in finishSync, or when pre-pairing
    // readings are handed to the user.
    private val syncing = AtomicBoolean(false)

    // Returns null while no device is bound; otherwise it returns the repository's records for
    // that device.
    fun getDataHistory(): LiveData<List<BodyTemperatureRecord>>? {
        return if (mDevice == null) {
            null
        } else temperatureRepository.getAllRecord(mDevice!!)
    }

    // Marks the device ready and immediately starts a history sync for it.
    override fun onDeviceDataReceive(device: HealthDevice) {
        deviceReady.postValue(true)
        syncHistory()
    }

    fun syncHistory() {
        Timber.i("do syncHistory START")
        // a sync is already running
        if (loading.value == true || !syncing.compareAndSet(false, true)) return
        // Drops earlier subscriptions so that two pipelines never write to the shared state at
        // once.
        compositeDisposable.clear()
        loading.postValue(true)
        syncError.postValue(null)
        syncSuccess.postValue(false)
        //check lastSync and paired
        //pairedAt only store data after pairedAt, store prevData in a tmpArray
        var lastSync = AtomicLong(mDevice!!.lastSync)
        // A reading earlier than pairedAt counts as pre-pairing. With pairedAt=1000, lastSync=0
        // and readings at 900 and 1100, 900 goes to prePairedData and 1100 to afterPairedData.
        var pairedAt = mDevice!!.pairedAt
        //<pairedAt => earlier than first pair.
        var prePairedData: AtomicReference<MutableList<BodyTemperature?>?> = AtomicReference(ArrayList<BodyTemperature?>())
        var afterPairedData: AtomicReference<MutableList<BodyTemperature?>?> = AtomicReference(ArrayList<BodyTemperature?>())

        // The cast throws if iDevice does not implement IForaThermoDevice, and it happens before
        // anything is subscribed.
        val device = iDevice as (IForaThermoDevice)

        compositeDisposable.add(
            device.syncHistoryData().subscribeOn(Schedulers.io())
                .flatMapObservable { list -> Observable.fromIterable(list) }
                //filter is stored or not? ignore stored data
                .flatMapSingle { temperature: BodyTemperature? ->
                    temperatureRepository.isStored(mDevice!!, temperature!!)
                        .map { empty: Boolean -> Pair(temperature,empty) }
                }
                .filter { temperature -> !temperature.second }
                .map { temperature -> temperature.first }
                .filter { data -> data!!.effectiveTimeFrame!!.time >= lastSync.get() }
                .map { data ->
                    //split data into two part before & onward paired time
                    if (data!!.effectiveTimeFrame!!.time < pairedAt) {
                        // Appends to the same list instance held by the reference.
                        var pad: MutableList<BodyTemperature?> = prePairedData.get()!!
                        pad.add(data!!)
                        prePairedData.set(pad)
                    } else {
                        var pad: MutableList<BodyTemperature?> = afterPairedData.get()!!
                        pad.add(data!!)
                        afterPairedData.set(pad)
                    }
                    // The element is returned unchanged; ignoreElements discards it, so this map
                    // exists only for the split.
                    data
                }
                .ignoreElements()
                .andThen(
                    Completable.defer {
                        // Deferred so that the list is read after all readings are sorted. Called
                        // eagerly, it would see an empty list and complete at once.
                        storeAndSendData( afterPairedData.get()!!).doOnComplete {
                            // loading stays true here; it is reset only by finishSync after
                            // syncOldData, or by an error.
                            if (prePairedData.get()!!.size > 0) {
                                //has old data, need user to confirm
                                Timber.tag(TAG).i("let user call skipOldData or syncOldData")
                                oldDataTrackList.postValue(prePairedData.get()!!)
                                // Releases the guard so another sync can start while the user
                                // decides.
                                syncing.set(false)
                            } else {
                                // No pre-pairing readings exist, so the sync is complete.
                                finishSync()
                            }
                        }
                    }
                )
                .doOnComplete {
                    Timber.tag(TAG).i("Process syncHistory doOnComplete")
                }
                .subscribe(
                    {

                    },
                    { error: Throwable? ->
                        syncing.set(false)
                        // Any failure in fetching, filtering, storing or publishing ends the sync
                        // and reports the error.
                        loading.postValue(false)
                        syncError.postValue(error)
                    }
                ))
    }

    // Marks the sync as finished; both syncHistory and syncOldData end through this method.
    fun finishSync() {
        syncing.set(false)
        loading.postValue(false)
        syncSuccess.postValue(true)
    }

    fun syncOldData(data: MutableList<BodyTemperature?>) {
        // Set synchronously, so it must run on the main thread. Clearing it stops observers from
        // prompting again.
        oldDataTrackList.value = null
        compositeDisposable.add(
            storeAndSendData(data!!)
                .subscribeOn(Schedulers.io())
                .doOnComplete({
                    println("syncOldData doOnComplete")
                    finishSync()
                })
                .subscribe(
                    {
                    },
                    { error: Throwable? ->
                        loading.postValue(false)
                        syncError.postValue(error)
                    }
                ))
    }

    // Stores, logs and publishes each reading not yet saved, then persists the newest time seen.
    // An empty list completes without touching the device.
    private fun storeAndSendData(dataList: MutableList<BodyTemperature?>): Completable {
        Timber.i("do storeAndSendData START")
        if (dataList.size == 0) return Completable.complete()
        // Local running maximum that starts from the device's current lastSync.
        var lastSync = AtomicLong(mDevice!!.lastSync)

        return Observable.fromIterable(dataList)
            .subscribeOn(Schedulers.io())
            .flatMapSingle {temperature ->
                temperatureRepository.isStored(mDevice!!,temperature!!)
                    .map { isStored -> Pair(temperature,isStored) }
            }
            .filter {!it.second }
            .map { it.first }
            .flatMapSingle { data ->
                temperatureRepository.storeRecord(mDevice!!, data)
                    .map { record -> data }
            }
            .map { data ->
                val time = data!!.effectiveTimeFrame!!.time
                // The non-null assertion fails the stream if no basic log can be built.
                val log =
                    LoggingService.generateBasicSyncLog(mDevice, userAuth, time)!!
                log.bodyTemperature = data!!
                log.measureTime = time
                // Tracks the newest measurement time seen in this batch; it is written back as
                // the device's lastSync.
                if (time > lastSync.get()) lastSync.set(time)
                log
            }
            .flatMapSingle {log->
                publishPatientLog(log!!)
                // publishPatientLog is called for its effect; the log is emitted whatever it
                // returns.
                Single.just(log)
            }
            .flatMapSingle {
                // lastSync is stored as the newest measurement time uploaded, so a later history
                // sync only skips readings stamped before the ones already uploaded.
                val now = lastSync.get()
                // Called once for each reading with the running maximum. With lastSync 500 and
                // readings at 700 then 600, both writes store 700.
                repository.updateLastSync(mDevice!!.hwid, now)
                    .map { r: Int? ->
                        if (mDevice != null) mDevice!!.lastSync = now
                        it
                    }
            }
            .ignoreElements()

    }

    // Clears askToSyncOldData both in memory and in storage, inside viewModelScope.
    fun storeSkipStaleFlag() {
        viewModelScope.launch {
            mDevice!!.askToSyncOldData = 0
            repository.updateAskToSyncOldData(mDevice!!.hwid, 0)
        }
    }
}
