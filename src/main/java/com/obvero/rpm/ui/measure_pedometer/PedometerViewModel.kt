/*
 * Drives one pedometer reading. startMeasure resets the retry counter and the start time, then
 * startCMD asks the connected device for the steps counted since that time, on an IO thread. A
 * result is posted to stepCountResult for the screen, published as a patient log, and ends the
 * measurement. A failure sets the state to RETRY and goes to onMeasureProcessError, which retries
 * after a delay, restarts BLE or gives up, depending on how many failures retryTime has counted.
 */
package com.obvero.rpm.ui.measure_pedometer

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.device_api.pedometer.IPedometer
import com.obvero.rpm.devices.device_api.pedometer.StepResponse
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
class PedometerViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    idlBluetoothRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(
    context,
    repository,
    userAuth,
    idlBluetoothRepository,
    mqttService
) {

    /**
     * Start of the counting window passed to the device. It is kept across retries, so each retry
     * asks from the same moment, and only startMeasure renews it.
     */
    var startTimestamp: AtomicLong? = null

    var stepCountResult = MutableLiveData<Int>()

    /**
     * Counts failures since the last startMeasure. retry does not reset it, so repeated failures
     * escalate.
     */
    var retryTime = AtomicInteger(0)

    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)

        // init data
        retryTime.set(0)
        initStartTimestamp()
        updateMeasureError(null)

        // start
        startCMD()
    }

    /**
     * Leaves startTimestamp and retryTime unchanged, unlike startMeasure.
     */
    fun retry() {
        startCMD()
    }


    private fun initStartTimestamp() {
        startTimestamp = AtomicLong(System.currentTimeMillis())
    }

    private fun startCMD() {
        // With no device attached, nothing is started and no state changes.
        val iDevice = iDevice ?: return

        if (startTimestamp == null) {
            initStartTimestamp()
        }
        onStartMeasureSuccess()

        (iDevice as IPedometer).let { device ->
            disposablesWhenStopMeasure.add(
                device
                    .measureStepCount(startTimestamp!!.get())
                    .subscribeOn(Schedulers.io())
                    .doOnComplete {
                        updateMeasureState(MeasuringState.STOP)
                    }
                    .doFinally {
                        // Runs on completion, error or disposal, so every attempt ends with this
                        // call.
                        onMeasureSuccessSendLog()
                    }
                    .subscribe({ result ->
                        processMeasurementData(result)
                    }, { t ->
                        updateMeasureState(MeasuringState.RETRY)
                        updateMeasureError(t)
                        onMeasureProcessError(t)
                    })
            )
        }
    }

    override fun onDeviceReady(mDevice: HealthDevice) {
        updateMeasureState(MeasuringState.READY)
    }

    private fun processMeasurementData(result: StepResponse) {
        // Uses postValue because this callback may run on a background thread.
        stepCountResult.postValue(result.stepCount)

        // If generateBasic yields null, the log is skipped, but the result is still shown and the
        // measurement is still stopped.
        LoggingService.generateBasic(mDevice, userAuth)?.let {
            it.stepCount = RecordBuilder.createStepCount(result.stepCount, result.startTime, result.endTime)
            it.measureTime = result.endTime
            publishPatientLog(it)
        }

        updateMeasureError(null)
        stopMeasure()
    }

    // Retries silently up to 3 times, then restarts BLE up to 5 times, then stops with the error
    private fun onMeasureProcessError(t: Throwable) {
        retryTime.incrementAndGet()
        // Example: failures one to three wait 2 seconds and retry, the fourth and fifth restart
        // BLE first, and the sixth stops with that error.
        if (retryTime.get() <= 3) {
            updateMeasureError(t)
            Timber.i("retry strategy: silent %d", retryTime.get())

            // The timer is tracked with the other measure subscriptions, and retry runs only if
            // the timer itself did not fail.
            disposablesWhenStopMeasure.add(
                Single.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .subscribe { _, e ->
                        if (e == null) retry()
                    }
            )
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            // If restarting BLE fails, its error is shown instead of the original one.
            restartBleAndRetry { err ->
                if (err == null) retry()
                else stopMeasureAndShowError(err)
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(t)
        }
    }

    private fun stopMeasureAndShowError(t: Throwable) {
        updateMeasureError(t)
        stopMeasure()
    }

    /**
     * Stops any measurement still running when the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        stopMeasure()
    }

}
