/*
 * Drives an ECG measurement on a VBeat device. onDeviceReady has to run first: it creates the
 * device repository and the record composer, and it bridges the repository's ECG-point stream into
 * ecgPoints. startMeasure posts START, resets the retry count, finds the MAC address (by a name
 * scan when the address is dynamic) and sends the start command. Each result is composed into a
 * patient log and published, then posted to measureResults. Errors go through tiered retries:
 * three silent retries, then two BLE restarts, then a stop with an error.
 */
package com.obvero.rpm.ui.measure_vbeat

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
import com.obvero.rpm.devices.device_api.ecg.IECGDevice
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class MeasureVBeatViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    bleRepository: IDLBluetoothRepository,
    mqttService: MqttService
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    /**
     * The lateinit fields are assigned in onDeviceReady; reading them before that throws.
     */
    private lateinit var deviceRepository: VBeatDeviceRepository
    /**
     * Starts as the stored hardware id and is replaced by the scanned session MAC when the address
     * is dynamic.
     */
    private lateinit var hwid: String
    private lateinit var dataComposer: VBeatDataComposer
    /**
     * Atomic because failures arrive on both io and main threads; it is reset only in
     * startMeasure, never in retry.
     */
    private val retryTime = AtomicInteger(0)

    /**
     * A mediator, so the device stream can be attached after construction, once the device is
     * known.
     */
    val ecgPoints = MediatorLiveData<List<Point>>()
    val measureResults: MutableLiveData<MeasureRecord> by lazy { MutableLiveData() }

    override fun onDeviceReady(mDevice: HealthDevice) {
        hwid = mDevice.hwid

        // Throws ClassCastException if the connected device does not implement IECGDevice.
        val ecgDevice = iDevice as IECGDevice
        deviceRepository = VBeatDeviceRepository(ecgDevice)
        dataComposer = VBeatDataComposer(mDevice, userAuth)

        // BUFFER keeps every emitted point list instead of dropping any under backpressure.
        val ecgPointsLiveData =
            deviceRepository.ecgPoints.toFlowable(BackpressureStrategy.BUFFER).toLiveData()
        ecgPoints.addSource(ecgPointsLiveData) { points ->
            ecgPoints.value = points
        }
    }

    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        // Each start gets a fresh budget of retries.
        retryTime.set(0)
        if (mHardware.isDynamicMacAddress) {
            waitForSessionMacAddress({ sessionMacAddress ->
                hwid = sessionMacAddress
                sendStartCMD(hwid)
            }, { error -> onMeasureProcessError(error) })
        } else {
            sendStartCMD(hwid)
        }
    }

    private fun sendStartCMD(mac: String) {
        val disposable =
            deviceRepository.startMeasureEcg(mac).subscribeOn(Schedulers.io()).doOnSubscribe {
                onStartMeasureSuccess()
            }.doFinally {
                // Runs on completion, on error and on disposal alike.
                onMeasureSuccessSendLog()
            }.subscribe({ result ->
                if (result.isFailure) {
                    onVBeatResultError(result.exceptionOrNull()!!)
                } else {
                    onVBeatResultReceived(result.getOrNull())
                }
            }, { error ->
                onMeasureProcessError(error)
            })
        // Held in the stop-scoped set, so stopping cancels an in-flight start.
        disposablesWhenStopMeasure.add(disposable)
    }

    private fun sendStopCMD() {
        val disposable =
            deviceRepository.stopMeasureEcg().subscribeOn(Schedulers.io()).doOnSubscribe {
                // postValue because this runs on the io scheduler.
                measureState.postValue(MeasuringState.STOPPING)
            }.subscribe({
                // Success and failure both clear and post STOP, so a failed stop command still
                // ends in STOP.
                disposablesWhenStopMeasure.clear()
                measureState.postValue(MeasuringState.STOP)
            }, {
                disposablesWhenStopMeasure.clear()
                measureState.postValue(MeasuringState.STOP)
            })
        // Kept in the destroy-scoped set, so the clear of the stop-scoped set above does not
        // cancel this subscription.
        disposablesWhenDestroy.add(disposable)
    }

    /**
     * Same address resolution as startMeasure, but the state and the retry count are left
     * untouched.
     */
    fun retry() {
        if (mHardware.isDynamicMacAddress) {
            waitForSessionMacAddress({ sessionMacAddress ->
                hwid = sessionMacAddress
                sendStartCMD(hwid)
            }, { error -> onMeasureProcessError(error) })
        } else {
            sendStartCMD(hwid)
        }
    }

    private fun stopMeasureAndShowError(error: Throwable) {
        updateMeasureError(error)
        sendStopCMD()
    }

    private fun onMeasureProcessError(error: Throwable) {
        // Example: failures 1 to 3 wait 2 s and retry, failures 4 and 5 restart BLE, and the 6th
        // stops the measurement.
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            updateMeasureError(error)
            // Retry up to 3 times, each after a 2 second delay
            Timber.w(error, "retry strategy: silent %d", retryTime.get())
            // The timer is stop-scoped, so stopping cancels a pending retry.
            disposablesWhenStopMeasure.add(
                Single.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { _, throwable ->
                        if (throwable == null) {
                            retry()
                        }
                    }
            )
        } else if (retryTime.get() <= 5) {
            // Restart ble and Retry 2 times before stop measure
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            // If the BLE restart itself fails, the measurement stops at once with that error.
            restartBleAndRetry { throwable ->
                if (throwable == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(throwable)
                }
            }
        } else {
            // Stop measure
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(error)
        }
    }

    private fun onVBeatResultReceived(measureRecord: MeasureRecord?) {
        composeAndPublishRecord(measureRecord)
        // Only records carrying ECG samples move the state to MEASURING and clear the error; a
        // stopped state is never moved back.
        if (measureRecord?.ecgs?.isNotEmpty() == true) {
            if (measureState.value?.isStop() == false) {
                updateMeasureState(MeasuringState.MEASURING)
            }
            // The cast selects the String overload of updateMeasureError.
            updateMeasureError(null as String?)
        }

        // A null record was still composed and published above, but nothing is posted here.
        measureResults.postValue(measureRecord ?: return)

    }

    private fun composeAndPublishRecord(measureRecord: MeasureRecord?) {
        val log = dataComposer.compose(measureRecord)
        publishPatientLog(log)
    }

    private fun onVBeatResultError(error: Throwable) {
        updateMeasureError(error)
    }

    private fun waitForSessionMacAddress(resolve: (mac: String) -> Unit, reject: (error: Throwable) -> Unit) {
        // Throws if no device has been set.
        val targetDeviceName = mDevice!!.deviceName

        val disposable = bleRepository.scanForDeviceName(targetDeviceName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { scanResult, error ->
                if (error != null) {
                    reject(error)
                } else {
                    val macAddress = scanResult.bleDevice.macAddress
                    resolve(macAddress)
                }
            }
        // Stop-scoped, so stopping the measurement cancels an ongoing scan.
        disposablesWhenStopMeasure.add(disposable)
    }
}
