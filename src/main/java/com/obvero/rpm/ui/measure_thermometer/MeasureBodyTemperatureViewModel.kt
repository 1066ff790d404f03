/*
 * Runs a body-temperature measurement on a thermometer through the shared measuring view model and
 * reports each new reading. One reactive stream takes device readings, turns device error readings
 * into localized messages and drops them, and skips readings that have no temperature or are
 * already stored for the device. It then stores each new reading, updates the last sync and
 * publishes a patient log before posting the result to LiveData. A failure ends the stream, and
 * handleMeasureError then walks a retry ladder counted in retryTime. Every subscription goes into
 * disposablesWhenStopMeasure, so stopping cancels both the stream and any pending retry.
 */
package com.obvero.rpm.ui.measure_thermometer

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.obvero.rpm.R
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.BodyTemporatureRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.MeasureResult
import com.obvero.rpm.data.model.MeasureResultType
import com.obvero.rpm.devices.device_api.thermometer.ErrorMessage
import com.obvero.rpm.devices.device_api.thermometer.IThermoDevice
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class MeasureBodyTemperatureViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    private val bodyTemperatureRepository: BodyTemporatureRepository,
    bleRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    /**
     * Counts failures since the last startMeasure. retry() does not reset it, so the count keeps
     * rising across retries and moves the ladder forward.
     */
    var retryTime = AtomicInteger(0)

    /**
     * Only results of type RESULT reach this field. They come from the io thread, so postValue is
     * used rather than setValue.
     */
    var measureDataResponse = MutableLiveData<MeasureResult?>()

    /**
     * Left empty, so a ready device does nothing by itself; measuring starts only through
     * startMeasure.
     */
    override fun onDeviceReady(mDevice: HealthDevice) {
    }

    private fun sendStopMeasureCMD() {
        // Clearing disposes the measurement stream and any pending retry timer, so no retry can
        // fire after a stop.
        disposablesWhenStopMeasure.clear()
        updateMeasureState(MeasuringState.STOP)
    }

    // ----------------------------------------------
    // base component function implementing
    //
    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        // Resetting here gives each new measurement the full ladder of silent retries, BLE
        // restarts and then a stop.
        retryTime.set(0)
        sendStartMeasureCMD()
    }

    fun retry() {
        // Resubscribes without touching retryTime or the measuring state, so handleMeasureError
        // sees the failures add up.
        sendStartMeasureCMD()
    }
    // ----------------------------------------------

    private fun sendStartMeasureCMD() {
        onStartMeasureSuccess()
        // The device must implement IThermoDevice for this cast to succeed. Each reading then
        // passes through a duplicate check (isStored) and is stored only when it is not already in
        // the repository.
        val disposable = (iDevice as IThermoDevice).measureBodyTemperature()
            .subscribeOn(Schedulers.io())
            .doOnNext {
                // Each reading either sets or clears the shown error. Error readings are reported
                // and then filtered out, so they do not end the stream.
                if (it.isError) {
                    updateMeasureError(errorMessageFromDevice(it.error()))
                } else {
                    updateMeasureError(null as String?)
                }
            }
            .filter { !it.isError }
            .map { it.response() }
            .filter { it.bodyTemperature != null }
            .flatMapSingle { record: MeasureResult ->
                bodyTemperatureRepository.isStored(mDevice!!, record.bodyTemperature!!)
                    .map { isStored: Boolean -> Pair(record, isStored) }
            }
            .filter { !it.second }
            .map { it.first }
            .flatMapSingle { measureResult: MeasureResult ->
                bodyTemperatureRepository.storeRecord(mDevice!!, measureResult.bodyTemperature!!)
                    .flatMap { updateLastSync(mDevice?.hwid) }
                    .map { measureResult }
            }
            .map { measureResult: MeasureResult ->
                val log = LoggingService.generateBasic(mDevice, userAuth)
                // When generateBasic gives null, no log is published, but the result still moves
                // on to the subscriber.
                if (log != null) {
                    log.bodyTemperature = measureResult.bodyTemperature
                    log.measureTime =
                        measureResult.bodyTemperature!!.effectiveTimeFrame!!.time
                    publishPatientLog(log)
                }
                return@map measureResult
            }
            .doFinally { onMeasureSuccessSendLog() }
            .doOnComplete { sendStopMeasureCMD() }
            .subscribe({ measureResult: MeasureResult? ->
                Timber.i("measureBodyTemperature ON NEXT = $measureResult")
                // Null results and results of other types are only logged.
                if (measureResult?.type == MeasureResultType.RESULT) {
                    measureDataResponse.postValue(measureResult)
                }
            }, { throwable: Throwable ->
                Timber.i("measureBodyTemperature ON ERROR = $throwable")
                // An error ends this subscription; handleMeasureError decides whether a new one is
                // started.
                handleMeasureError(throwable)
            })

        // Held here so that sendStopMeasureCMD and stopMeasureAndShowError can dispose it.
        disposablesWhenStopMeasure.add(disposable)
    }

    private fun handleMeasureError(throwable: Throwable){
        Timber.i(throwable)
        retryTime.incrementAndGet()
        // Failures 1 to 3 show the error and retry silently after 2 seconds. Failures 4 and 5
        // restart BLE and then retry. Failure 6 stops the measurement.
        if(retryTime.get() <= 3) {
            updateMeasureError(error = throwable)
            Timber.i("retry strategy: silent")
            // The timer goes into the same container as the stream, so stopping cancels a pending
            // retry.
            disposablesWhenStopMeasure.add(Single.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe { _, error ->
                    if (error == null) { retry() }
                })
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble ${retryTime.get()}")
            // If the BLE restart fails, the measurement stops and shows the restart error instead
            // of the original one.
            restartBleAndRetry { error ->
                if (error == null) { retry() } else {
                    stopMeasureAndShowError(error)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure ${retryTime.get()}")
            stopMeasureAndShowError(throwable)
        }
    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        // The error is set before the subscriptions are cleared and the state is set to STOP.
        updateMeasureError(error = throwable)
        disposablesWhenStopMeasure.clear()
        updateMeasureState(MeasuringState.STOP)
    }

    /**
     * Turns the throwable into a display string through getDisplayCommonError and passes it to the
     * string overload.
     */
    override fun updateMeasureError(error: Throwable) {
        updateMeasureError(errorMsgMeaning(error))

    }

    fun errorMsgMeaning(error: Throwable): String? {
        // Returns null when mContext.get() yields null.
        return mContext.get()?.getString(getDisplayCommonError(error))
    }

    /**
     * Compares the message, ignoring case, with each ErrorMessage entry in turn. A null error or
     * message gives null; an unmatched message gives the same unexpected-error text as UN_EXP.
     */
    fun errorMessageFromDevice(error: Throwable?): String? {
        if(error?.message == null)
            return null
        else if(error?.message.equals(ErrorMessage.HI_BODY_TEMP.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_hiBodyTemp)}
        else if(error?.message.equals(ErrorMessage.LO_BODY_TEMP.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_loBodyTemp)}
        else if(error?.message.equals(ErrorMessage.ERH.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_ambientTempHigh)}
        else if(error?.message.equals(ErrorMessage.ERL.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_ambientTempLow)}
        else if(error?.message.equals(ErrorMessage.ERC.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_hardwareError)}
        else if(error?.message.equals(ErrorMessage.VOLT_LOW.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_lowVoltage)}
        else if(error?.message.equals(ErrorMessage.TH_HI.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_hightAmbientTemp)}
        else if(error?.message.equals(ErrorMessage.TL_LOW.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_lowAmbientTemp)}
        else if(error?.message.equals(ErrorMessage.UN_EXP.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_unexpectedError)}
        else if(error?.message.equals(ErrorMessage.NO_SIGNAL_DETECTED.message, true)) {
            return mContext.get()?.getString(R.string.ThermoError_noSignalDetected)}
        else {
            return mContext.get()?.getString(R.string.ThermoError_unexpectedError)
        }
    }

    @StringRes
    private fun getDisplayCommonError(throwable: Throwable): Int {
        // The type checks come first. For example, a BleDisconnectedException maps to
        // connection_timeout. A NO_SIGNAL_DETECTED message or a NoSuchElementException gives
        // no_signal_detected, and anything else gives measure_cancelled.
        return when {
            // Bluetooth Related Error Msg
            throwable is BleDisconnectedException -> R.string.connection_timeout
            throwable is BleCharacteristicNotFoundException -> R.string.connection_to_device_failed

            // Common Error Msg
            throwable.message.equals(
                ErrorMessage.NO_SIGNAL_DETECTED.message, true) ||
                    throwable is NoSuchElementException -> R.string.no_signal_detected
            else -> R.string.measure_cancelled
        }
    }

}
