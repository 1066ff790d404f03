/*
 * Runs a spirometer measurement on the connected device and turns its outcome into UI state and a
 * published patient record. startMeasure resets the retry counter and the start time, then calls
 * startCMD, which subscribes to the device's measurePeakFlow stream on the io scheduler. A
 * successful result is posted to spiroDataLive, published, and ends the measurement. A stream
 * error starts a retry ladder that first re-subscribes after a pause, then restarts Bluetooth,
 * then gives up. The start timestamp and the retry counter are shared across these retries, and
 * only startMeasure resets them.
 */
package com.obvero.rpm.ui.measure_spirometer

import dagger.hilt.android.lifecycle.HiltViewModel
import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.omh.RecordBuilder
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.device_api.spirometer.ISpirometer
import com.obvero.rpm.devices.device_api.spirometer.SpirometerData
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import javax.inject.Inject

import timber.log.Timber

@HiltViewModel
class SpirometerViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    idlBluetoothRepository: IDLBluetoothRepository
) :
    MeasureBaseViewModel(context, repository, userAuth, idlBluetoothRepository, mqttService) {
    // measure data
    var spiroDataLive: MutableLiveData<SpirometerData?> = MutableLiveData()
    /**
     * Kept across retries, so every measurePeakFlow call in one measurement gets the same start
     * time; it stays null until the first start.
     */
    var startTimestamp: AtomicLong? = null
    /**
     * Counts stream failures since the last startMeasure; retry() does not reset it.
     */
    var retryTime: AtomicInteger = AtomicInteger(0)

    override fun onDeviceReady(mDevice: HealthDevice) {
        updateMeasureState(MeasuringState.READY)
    }

    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        retryTime.set(0)
        initStartTimestamp()
        updateMeasureError(null)
        startCMD()
    }

    fun retry() {
        startCMD()
    }

    private fun initStartTimestamp() {
        startTimestamp = AtomicLong(System.currentTimeMillis())
    }

    @SuppressLint("CheckResult")
    private fun startCMD() {
        // Without a connected device nothing is subscribed, and the state set by startMeasure
        // stays as it is.
        if (iDevice == null) {
            return
        }
        // Covers retry() being reached without an earlier startMeasure, so measurePeakFlow still
        // receives a timestamp.
        if (startTimestamp == null) {
            initStartTimestamp()
        }
        onStartMeasureSuccess()

        // STOP is set only on normal completion, while the log is sent once on completion, error
        // or disposal. Each item is a Result: success carries data, and a failure only updates the
        // error message, without any retry.
        disposablesWhenStopMeasure.add(
            (iDevice as ISpirometer).measurePeakFlow(startTimestamp!!.get())
                .subscribeOn(Schedulers.io()).doOnComplete {
                    updateMeasureState(
                        MeasuringState.STOP
                    )
                }.doFinally {
                    this.onMeasureSuccessSendLog()
                }
                .subscribe(
                    { measureData ->
                        if (measureData.isSuccess) {
                            processMeasurementData(measureData.getOrNull())
                        } else {
                            onMeasureError(measureData.exceptionOrNull())
                        }
                    }, { throwable ->
                        updateMeasureState(MeasuringState.RETRY)
                        updateMeasureError(throwable)
                        // Stream errors, unlike failed Result items, feed the retry ladder.
                        onMeasureProcessError(throwable)
                    })
        )
    }

    private fun onMeasureError(throwable: Throwable?) {
        if (throwable != null) {
            updateMeasureError(throwable)
        }
    }

    private fun processMeasurementData(data: SpirometerData?) {
        // A null payload is ignored and the measurement keeps running.
        data?.let {
            // postValue is needed because this runs on the io thread, where LiveData.setValue is
            // not allowed.
            spiroDataLive.postValue(it)
            composeAndPublishRecord(it)
            updateMeasureError(null)
            stopMeasure()
        }
    }

    private fun composeAndPublishRecord(data: SpirometerData) {
        // If generateBasic returns null, no record is published, but the UI still receives the
        // data; measureTime takes the end of the measured window.
        LoggingService.generateBasic(mDevice, userAuth)?.let {
            it.peakFlow = RecordBuilder.createPeakFlow(
                data.fvc,
                data.fev1,
                data.fev6,
                data.fef2575,
                data.pef,
                data.from,
                data.to
            )
            it.measureTime = data.to
            publishPatientLog(it)
        }
    }

    // retries silently after a delay first, then restarts BLE, and finally stops the measurement
    private fun onMeasureProcessError(throwable: Throwable) {
        // Traced by count: failures 1 to 3 wait 2 seconds and re-subscribe, failures 4 and 5
        // restart Bluetooth first, and the 6th stops with the error shown. A failed Bluetooth
        // restart stops at once.
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent %d", retryTime.get())
            // The timer shares a container with the measurement subscription; a timer error skips
            // the retry.
            disposablesWhenStopMeasure.add(
                Single.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { _, error ->
                        if (error == null) {
                            retry()
                        }
                    }
            )
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            restartBleAndRetry { error ->
                if (error == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(error)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(throwable)
        }
    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        stopMeasure()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any running measurement when the view model is discarded.
        stopMeasure()
    }
}
