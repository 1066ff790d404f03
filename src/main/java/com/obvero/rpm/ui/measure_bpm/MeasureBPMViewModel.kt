/*
 * Runs a blood-pressure measurement on an IAndesfitBP device and exposes its readings to the
 * screen through LiveData. startMeasure resets the retry counter, fixes a start timestamp and
 * calls startCMD, which subscribes to the device stream on the IO scheduler and keeps the
 * subscription in disposablesWhenStopMeasure. Each emitted AndesfitBPData is routed by its type
 * code: a progress value, a published record (type 2 being final), an error that stops, or a
 * warning that does not. Stream failures other than DeviceNotMeasuring pass through an escalating
 * retry policy. Every retry reuses the same start timestamp, so retries continue one measurement
 * instead of starting a new one.
 */
package com.obvero.rpm.ui.measure_bpm

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.devices.device_api.bp.AndesfitBPData
import com.obvero.rpm.devices.device_api.bp.IAndesfitBP
import com.obvero.rpm.exceptions.DeviceNotMeasuring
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
class MeasureBPMViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqttService: MqttService,
    idlBluetoothRepository: IDLBluetoothRepository,
) : MeasureBaseViewModel(context, repository, userAuth, idlBluetoothRepository, mqttService) {

    /**
     * All retries of one measurement share this value; it is null until the first start, and
     * startCMD creates it if it is missing.
     */
    var startTimestamp: AtomicLong? = null

    var heartRateData = MutableLiveData<String>()
    var bpmResult = MutableLiveData<String>()
    var bpmResultWithoutUnit = MutableLiveData<String>()

    /**
     * Counts failed attempts and is reset only by startMeasure, so calls to retry() keep adding to
     * the same count.
     */
    var retryTime = AtomicInteger(0)

    /**
     * Any ready device moves the screen to READY; the HealthDevice argument is not used here.
     */
    override fun onDeviceReady(mDevice: HealthDevice) {
        updateMeasureState(MeasuringState.READY)
    }

    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        retryTime.set(0)
        initStartTimestamp()
        // Clears any earlier error before a new run; the cast selects the String-typed overload.
        updateMeasureError(null as? String?)
        startCMD()
    }

    fun retry() {
        startCMD()
    }

    private fun initStartTimestamp() {
        startTimestamp = AtomicLong(System.currentTimeMillis())
    }

    private fun startCMD() {
        // With no device nothing is subscribed, and the state set by the caller stays as it is.
        if (iDevice == null) return
        if (startTimestamp == null) initStartTimestamp()
        onStartMeasureSuccess()
        disposablesWhenStopMeasure.add(
            (iDevice as IAndesfitBP).measureBloodPressure(startTimestamp!!.get())
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    // Normal completion moves the state to STOP, while doFinally sends the log
                    // after completion, error or disposal alike.
                    updateMeasureState(MeasuringState.STOP)
                }
                .doFinally {
                    onMeasureSuccessSendLog()
                }
                .subscribe(
                    { measureResult -> this.processBPData(measureResult) },
                    { e ->
                        updateMeasureError(e)
                        // DeviceNotMeasuring ends the run at once; any other error shows RETRY and
                        // enters the retry policy.
                        if (e is DeviceNotMeasuring) {
                            stopMeasure()
                        } else {
                            updateMeasureState(MeasuringState.RETRY)
                            onMeasureProcessError(e)
                        }
                    }
                )
        )
    }

    private fun processBPData(measureResult: AndesfitBPData) {
        when (measureResult.type) {
            // measuring progress
            1 -> {
                updateMeasureState(MeasuringState.MEASURING)
                // Type 1 carries the current value, which is shown without a unit, and it clears
                // any earlier warning.
                bpmResultWithoutUnit.postValue(measureResult.value.toString())
                updateMeasureError(null as? String?)
            }

            // measure result; type 2 is the final result of this measurement
            4, 2 -> {

                // Types 4 and 2 are both published as records, but only type 2 updates the result
                // LiveData and stops the run.
                val isResult = measureResult.type == 2

                // publish the measurement record
                val HeartRate = RecordBuilder.createHeartRate(
                    measureResult.heartRate,
                    measureResult.startTime,
                    measureResult.endTime
                )
                val BloodPressure = RecordBuilder.createBloodPressure(
                    measureResult.systolic,
                    measureResult.diastolic,
                    measureResult.endTime
                )

                // If generateBasic returns null no log is published, yet a type 2 result is still
                // shown and still stops the run.
                LoggingService.generateBasic(mDevice, userAuth)?.let { patientLog ->
                    patientLog.bloodPressure = BloodPressure
                    patientLog.heartRate = HeartRate
                    patientLog.measureTime = measureResult.endTime
                    publishPatientLog(patientLog)
                }
                if (isResult) {
                    // For example, systolic 120 and diastolic 80 give the string "120/80".
                    val bpmResultStr = "${measureResult.systolic}/${measureResult.diastolic}"
                    heartRateData.postValue(measureResult.heartRate.toString())
                    bpmResult.postValue(bpmResultStr)
                    updateMeasureError(null as? String?)
                    stopMeasure()
                }
            }

            // error: stop measuring
            3 -> {
                // Type 3 turns the device's error detail into an exception message and stops; type
                // 5 below only shows it and keeps measuring.
                updateMeasureError(Exception(measureResult.errorDetail.message))
                stopMeasure()
            }

            // warning: keep measuring
            5 -> {
                updateMeasureError(Exception(measureResult.errorDetail.message))

            }

            else -> Unit
        }
    }

    private fun onMeasureProcessError(throwable: Throwable) {
        // The count decides the step: attempts 1 to 3 wait 2 seconds and retry, attempts 4 and 5
        // restart Bluetooth first, and attempt 6 stops with the error.
        retryTime.incrementAndGet()

        if (retryTime.get() <= 3) {
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent %d", retryTime.get())
            // The timer is held in the same disposable group as the measurement, and retry runs
            // only if the timer emits without an error.
            disposablesWhenStopMeasure.add(
                Single.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { t1: Long?, t2: Throwable? ->
                        t2?.let { }
                            ?: this.retry()
                    }
            )
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            // If the Bluetooth restart reports an error the run stops with that error; otherwise
            // the measurement is retried.
            restartBleAndRetry { throwable: Throwable? ->
                throwable?.let { stopMeasureAndShowError(it) }
                    ?: this.retry()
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
        // Stops the measurement when the view model is cleared.
        stopMeasure()
    }
}
