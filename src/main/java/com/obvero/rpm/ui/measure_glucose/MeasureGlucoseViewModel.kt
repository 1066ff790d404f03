/*
 * Runs a glucose-meter measurement. startMeasure either starts syncing at once or first waits and
 * bonds with the meter. The sync stream turns each device reading into a record and drops readings
 * that are already stored, taken before pairing, or hold the value -1. It stores the rest,
 * publishes a patient log and advances the device's last sync time. The first reading near or
 * after the start time is pushed to the UI and ends the measurement. Failures feed a shared retry
 * counter, and every subscription goes into disposablesWhenStopMeasure, so stopping cancels the
 * stream and any pending retry.
 */
package com.obvero.rpm.ui.measure_glucose

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.GlucoseMetaData
import com.obvero.rpm.R
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.GlucoseRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.device_api.glucose.ErrorMessage
import com.obvero.rpm.devices.device_api.glucose.IGlucoseDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import javax.inject.Inject

import timber.log.Timber

/**
 * glucoseRepository is used both to check whether a reading is a duplicate and to store new
 * readings; the other dependencies go to the base class.
 */
@HiltViewModel
class MeasureGlucoseViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    val glucoseRepository: GlucoseRepository,
    mqttService: MqttService,
    bleRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    /**
     * Reset by every startMeasure, but a retry keeps it, so retried syncs compare readings against
     * the same start time.
     */
    var startTimestamp : AtomicLong? = null

    /**
     * Meal relation given to readings newer than startTimestamp; older readings take the meal from
     * the device's own context reading instead.
     */
    var mealRel = ""
    private val sleepRel = "on waking"

    

    /**
     * Posted true for each reading that gets stored, including older ones that do not end the
     * measurement.
     */
    var measureReceivingData: MutableLiveData<Boolean> = MutableLiveData()
    var measureDataResponse: MutableLiveData<BloodGlucose> = MutableLiveData()

    /**
     * Counts failed attempts since the last startMeasure; retry does not reset it, so repeated
     * failures move through the strategies in onMeasureProcessError.
     */
    var retryTime: AtomicInteger = AtomicInteger(0)

    private fun initStartTimestamp() {
        startTimestamp = AtomicLong(System.currentTimeMillis())
    }

    private fun sendStartMeasureCMD(){
        onStartMeasureSuccess()

        if(startTimestamp == null){
            initStartTimestamp()
        }

        // The starting value is copied into an AtomicLong so the map lambda further down can raise
        // it as readings arrive, which keeps saved sync times increasing.
        val lastSync = AtomicLong(mDevice!!.lastSync)
        val pairedAt = mDevice!!.pairedAt

        val disposable = (iDevice as IGlucoseDevice)
            .syncAndMeasureGlucose(startTimestamp!!.get())
            .subscribeOn(Schedulers.io())
            .map { reading ->
                val timestamp = reading.time

                val glucoseRecord = RecordBuilder.createGlucose(
                    reading.mgdl.toFloat(),
                    timestamp
                )

                glucoseRecord.metadata = GlucoseMetaData(
                    HardwareMapper.getSpecimenSource(mDevice!!.model),
                    if (timestamp > startTimestamp!!.get()) {
                        mealRel
                    } else {
                        reading.contextReading?.let { contextReading ->
                            contextReading.meal
                        }
                    }
                    ,
                    sleepRel
                    )

                glucoseRecord
            }
            .flatMapSingle {
                // Each record is paired with its stored flag so the next filter can drop
                // duplicates and still pass the record itself on.
                glucoseRepository.isGlucoseStored(mDevice!!, it)
                    .map { r -> Pair(it, r) }
            }.filter {
                //filter out glucose that is already stored
                !it.second
            }.map {
                it.first
            }.filter { glucoseRecord ->
                val isFilter = (glucoseRecord.effectiveTimeFrame != null) and (glucoseRecord.effectiveTimeFrame!!.time >= pairedAt)
                isFilter && glucoseRecord.glucose.value != -1
            }.flatMapSingle {
                // The result of the store is ignored, and the record that was just stored is
                // passed on.
                glucoseRepository.storeGlucoseRecord(mDevice!!, it).map { r ->
                    it
                }
            }.map { glucoseRecord ->
                LoggingService.generateBasic(mDevice!!,userAuth)?.run {
                    bloodGlucose = glucoseRecord
                    val timestamp = glucoseRecord.effectiveTimeFrame!!.time
                    measureTime = timestamp

                    publishPatientLog(this)

                    // Example: lastSync 1000 with readings at 1500 and then 1200 saves only 1500,
                    // because 1200 is no longer greater.
                    if (timestamp > lastSync.get()) {
                        saveLastSync(mDevice!!,timestamp)
                        lastSync.set(timestamp)
                    }
                }

                glucoseRecord
            }.doFinally {
                // Runs on completion, on error and on dispose, so the log is sent however the
                // stream ends.
                onMeasureSuccessSendLog()
            }
            .subscribe({
                //push to UI
                measureReceivingData.postValue(true)
                val timestamp = it.effectiveTimeFrame!!.time
                updateMeasureError(null)
                // only a reading taken within a minute of the start or after it ends the measurement
                if (Math.abs(timestamp - startTimestamp!!.get()) < 60000 ||
                    timestamp > startTimestamp!!.get()) {
                    // Example: with a start time of 100000, a reading at 50000 is 50000 ms away
                    // and ends the measurement, but a reading at 30000 is 70000 ms away and is
                    // only stored.
                    measureDataResponse.postValue(it)
                    stopMeasure()
                }
            }) {
                onMeasureProcessError(it)
            }

        // Tracked so that stopMeasure or stopMeasureAndShowError can cancel the sync.
        disposablesWhenStopMeasure.add(disposable)
    }

    /**
     * Fire-and-forget on the io scheduler; nothing waits for the update to finish.
     */
    fun saveLastSync(mDevice: HealthDevice, timestamp:Long){
        updateLastSync(mDevice.hwid,timestamp)
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Starts a fresh measurement with a new start time and a zero retry counter, and bonds first
     * if the meter is not already bonded.
     */
    override fun startMeasure(){
        updateMeasureState(MeasuringState.START)

        updateMeasureError(null)
        initStartTimestamp()
        retryTime.set(0)

        if ((iDevice as IGlucoseDevice).alreadyBonded()) {
            sendStartMeasureCMD()
        } else {
            bondBeforeStartMeasure()
        }
    }

    /**
     * Re-runs the sync but keeps startTimestamp and retryTime as they are.
     */
    fun retry() {
        sendStartMeasureCMD()
    }

    /**
     * Waits 10 seconds and then bonds on the io scheduler. Success moves to PAIR_COMPLETED and
     * starts the sync. Failure stops with a pairing-required message and does not go through the
     * retry counter.
     */
    private fun bondBeforeStartMeasure() {
        updateMeasureState(MeasuringState.PAIRING)

        errorMessage.postValue(mContext.get()?.getString(R.string.cannot_pair_device))

        val disposable = Single.just(1)
            .delay(10, TimeUnit.SECONDS)
            .flatMapCompletable {
                (iDevice as IGlucoseDevice).bond().subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateMeasureState(MeasuringState.PAIR_COMPLETED)
                sendStartMeasureCMD()
            }, {
                updateMeasureState(MeasuringState.STOP)
                errorMessage.postValue(mContext.get()?.getString(R.string.device_pairing_required))
            })

        disposablesWhenStopMeasure.add(disposable)
    }

    /**
     * Disconnect exceptions are checked first, by state: 22, then 19, then any other state. After
     * that, the message is compared case-insensitively against the known device error messages.
     * Anything that does not match maps to measure_cancelled.
     */
    private fun getDisplayErrorString(it: Throwable): Int {
        return if (it is BleDisconnectedException && it.state == 22) {
            return R.string.device_pairing_required
        } else if (it is BleDisconnectedException && it.state == 19) {
            R.string.device_timeout
        } else if (it is BleDisconnectedException) {
            R.string.connection_timeout
        } else if (it is BleCharacteristicNotFoundException) {
            R.string.connection_to_device_failed
        } else if (it.message.equals(ErrorMessage.NO_SIGNAL_DETECTED.message, true)) {
            R.string.no_signal_detected
        } else if (it.message.equals(ErrorMessage.DEVICE_PAIRING_REQUIRED.message, true)) {
            R.string.device_pairing_required
        } else if (it.message.equals(ErrorMessage.UN_EXP.message, true)) {
            R.string.unexpected_error
        } else if (it.message.equals(ErrorMessage.DEVICE_TIMEOUT.message, true)) {
            R.string.device_timeout
        } else {
            R.string.measure_cancelled
        }
    }

    /**
     * Example: failures 1–3 show the error and retry after 2 seconds. Failures 4–5 restart BLE and
     * then retry, or stop with the restart error. Failure 6 and later stop with the original
     * error.
     */
    private fun onMeasureProcessError(it: Throwable) {
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            updateMeasureError(it)
            Timber.i("retry strategy: silent %d", retryTime.get())
            // The timer is tracked so that stopping the measurement also cancels a pending retry.
            disposablesWhenStopMeasure.add(
                Single.timer(2000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { _, error ->
                        if (null == error) {
                            retry()
                        }
                    }
            )
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            restartBleAndRetry { e ->
                if (e == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(e)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(it)
        }
    }

    private fun stopMeasureAndShowError(it: Throwable) {
        updateMeasureError(it)
        // Clearing disposes the sync stream, any pending bond and any retry timer before the STOP
        // state is posted.
        disposablesWhenStopMeasure.clear()
        measureState.postValue(MeasuringState.STOP)
    }

    /**
     * Turns the throwable into a localized message; if the context is no longer available, the
     * message passed on is null.
     */
    override fun updateMeasureError(error: Throwable) {
        val displayError = getDisplayErrorString(error)
        updateMeasureError(mContext.get()?.getString(displayError))
    }

    override fun onDeviceReady(mDevice: HealthDevice) {
    }

    companion object {
        private const val GATT_CONN_TERMINATE_PEER_USER = 19
        private const val GATT_CONN_TERMINATE_LOCAL_HOST = 22
    }

}
