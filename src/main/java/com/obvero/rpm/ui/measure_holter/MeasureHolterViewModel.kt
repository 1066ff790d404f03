/*
 * Runs a Holter measurement session on top of the shared measuring base. Once the device is ready,
 * it builds a HolterDeviceRepository, feeds its ECG and PPG streams into LiveData and prepares a
 * record composer. Starting a session scans for the device by name to get its MAC address, then
 * opens the monitor stream, whose records update state, are composed into a patient log and are
 * posted to observers. Stream failures raise a retry counter that escalates from delayed retries
 * to a Bluetooth restart and finally to stopping.
 */
package com.obvero.rpm.ui.measure_holter

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.toLiveData
import com.obvero.omh.schema.Point
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.devices.device_api.holter.IHolterDevice
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.polidea.rxandroidble2.scan.ScanResult
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import io.reactivex.Single
import timber.log.Timber

@HiltViewModel
class MeasureHolterViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    mqtt: MqttService,
    bleRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(appContext, repository, userAuth, bleRepository, mqtt) {

    private lateinit var dataComposer: HolterDataComposer

    /**
     * Each emission from the repository's ECG stream replaces the whole list; the source is
     * attached in onDeviceReady.
     */
    val ecgPoints = MediatorLiveData<List<Point>>()
    val ppgPoints = MediatorLiveData<List<Point>>()
    val measureResults: MutableLiveData<MeasureRecord> by lazy { MutableLiveData<MeasureRecord>() }

    /**
     * Must run before startMeasure or stopMeasure, since both use the lateinit deviceRepository,
     * and the cast requires iDevice to be an IHolterDevice.
     */
    override fun onDeviceReady(mDevice: HealthDevice) {
        deviceRepository =
            HolterDeviceRepository(iDevice as IHolterDevice, mDevice, userAuth)

        // The buffered Flowable becomes LiveData, which subscribes only while the mediator itself
        // is active.
        ecgPoints.addSource(deviceRepository.ecgPoints.toFlowable(BackpressureStrategy.BUFFER).toLiveData()) {
            ecgPoints.value = it
        }
        ppgPoints.addSource(deviceRepository.ppgPoints.toFlowable(BackpressureStrategy.BUFFER).toLiveData()) {
            ppgPoints.value = it
        }

        dataComposer = HolterDataComposer(mDevice, userAuth)
    }

    private lateinit var deviceRepository: HolterDeviceRepository
    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        // Only a fresh start resets the counter, so failures add up across the retries of one
        // session.
        retryTime.set(0)
        waitForSessionMacAddress(
            resolve = {
                hwid = it
                sendStartCMD(it)
            },
            reject = {
                onMeasureProcessError(it)
            }
        )
    }

    var hwid: String? = null
    var retryTime = AtomicInteger(0)
    /**
     * Repeats the scan-and-start path of startMeasure but leaves the measuring state and failure
     * count unchanged.
     */
    fun retry() {
        waitForSessionMacAddress(
            resolve = {
                hwid = it
                sendStartCMD(it)
            },
            reject = {
                onMeasureProcessError(it)
            }
        )
    }

    override fun stopMeasure() {
        sendStopCMD()
    }

    private fun sendStartCMD(mac: String) {
        val count = AtomicInteger(0)
        val d = deviceRepository.startMiniMonitor(mac)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // Reports a successful start as soon as the stream is subscribed, before any
                // record arrives.
                onStartMeasureSuccess()
            }
            .doFinally {
                // Runs on completion, on error or on disposal, including when a stop clears
                // disposablesWhenStopMeasure.
                onMeasureSuccessSendLog()
            }
            .doOnEach {
                count.incrementAndGet()
            }
            .subscribe(
                { result ->
                    if (result.isError) {
                        // An error carried inside a result only updates the shown error; the
                        // stream keeps running and no retry is counted.
                        onHolterResultError(result.error()!!)
                    } else {
                        onHolterResultReceived(result.response() as MeasureRecord)
                    }
                },
                { error ->
                    onMeasureProcessError(error)
                }
            )
        disposablesWhenStopMeasure.add(d)
    }

    private fun onHolterResultReceived(it: MeasureRecord?) {
        // A record arriving once the state reports stop is still published, but it does not move
        // the state back to MEASURING.
        if (measureState.value != null && !measureState.value!!.isStop()) {
            updateMeasureState(MeasuringState.MEASURING)
        }
        composeAndPublishRecord(it)
        // The error is cleared only by a record with at least one ECG sample; a null or empty list
        // leaves an earlier error shown.
        if (it?.ecgs != null && it.ecgs!!.size > 0) {
            updateMeasureError(errorMessage = null)
        }
        it?.apply {
            measureResults.postValue(this)
        }
    }

    private fun composeAndPublishRecord(it: MeasureRecord?) {
        val result = dataComposer.compose(it)
        publishPatientLog(result)
    }

    private fun onHolterResultError(error: Throwable) {
        updateMeasureError(error)
    }

    private fun sendStopCMD() {
        val d = deviceRepository.stopMiniMonitor()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                measureState.postValue(MeasuringState.STOPPING)
            }
            .subscribe(
                {
                    // Success and failure both end in STOP, so even a failed stop command cancels
                    // pending retries, scans and the monitor stream.
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                },
                {
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                }
            )
        // Kept out of disposablesWhenStopMeasure, which this subscription's own callbacks clear.
        disposablesWhenDestroy.add(d)
    }

    /**
     * Used when retries run out or a BLE restart fails, so the last error stays visible after
     * stopping.
     */
    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        sendStopCMD()
    }

    // Up to 3 failures: silent retry after 2 s; up to 5: restart BLE and retry; then stop.
    private fun onMeasureProcessError(throwable: Throwable) {
        // Trace for six straight failures in one session: counts 1 to 3 retry on a timer, counts 4
        // and 5 restart BLE, and count 6 stops.
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent ${retryTime.get()}")
            disposablesWhenStopMeasure.add(
                Single.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { _, error ->
                        // retry only when the timer finished without error
                        error?.apply { } ?: retry()
                    }
            )
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble ${retryTime.get()}")
            // A non-null throwable from the restart ends the session; null starts a new
            // scan-and-start attempt.
            restartBleAndRetry {
                it?.let {
                    stopMeasureAndShowError(it)
                } ?: run { retry() }
            }
        } else {
            Timber.i("retry strategy: stop measure ${retryTime.get()}")
            stopMeasureAndShowError(throwable)
        }
    }

    /**
     * Delivers the scanned device's MAC address or the scan error on the main thread.
     */
    private fun waitForSessionMacAddress(
        resolve: (hwid: String) -> Unit,
        reject: (it: Throwable) -> Unit
    ) {
        val d = bleRepository.scanForDeviceName(mDevice!!.deviceName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bleScanResult: ScanResult, t: Throwable? ->
                if (t != null) {
                    reject.invoke(t)
                } else {
                    resolve.invoke(bleScanResult.bleDevice.macAddress)
                }
            }
        // Registered per measurement, so stopping cancels a scan that is still running.
        disposablesWhenStopMeasure.add(d)
    }
}
