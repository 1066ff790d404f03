/*
 * Runs an ECG measurement on a band device and turns its data stream into UI state, live ECG
 * points and published patient logs. onDeviceReady must run first, because it creates the
 * repository and composer that every later call uses. startMeasure waits for the device lock and
 * then sends the start command. The resulting stream feeds onEcgDataReceived, and a stream failure
 * climbs a retry ladder kept in retryTime. sendStopCMD cancels everything in
 * disposablesWhenStopMeasure, releases the lock and moves the state through STOPPING to STOP.
 */
package com.obvero.rpm.ui.measure_ecg

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.toLiveData
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.data.repository.E80DeviceRepository
import com.obvero.rpm.devices.device_api.band.IBandDevice
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.bluetooth.BluetoothState
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import timber.log.Timber

/**
 * Measure ecg related [ViewModel] class. Handle the user interaction of view [Fragment] as follows:
 *
 *  - Click Start->[startMeasure]
 *  - Click stop-> [stopMeasure]
 *
 *  Moreover, view [Fragment] also observe [measureResults] same as above.
 */
@HiltViewModel
class MeasureECGViewModel @Inject constructor(
        @ApplicationContext context: Context,
        repository: VitalSignMeasureRepository,
        userAuth: UserAuth,
        mqttService: MqttService,
        bleRepository: IDLBluetoothRepository
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {

    /**
     * Gets every non-null record from the device stream through postValue, because the stream is
     * subscribed on the io scheduler.
     */
    val measureResults: MutableLiveData<MeasureRecord> by lazy { MutableLiveData<MeasureRecord>() }
    /**
     * Both lateinit fields are set only in onDeviceReady, so starting, stopping or receiving data
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceRepository: E80DeviceRepository
    private lateinit var dataComposer: ECGDataComposer
    /**
     * A new source is added on each onDeviceReady call, and the mediator only pulls from its
     * sources while it has active observers.
     */
    var ecgDataPoints = MediatorLiveData<List<Point>>()

    override fun onDeviceReady(mDevice: HealthDevice) {
        val iDevice = this.iDevice as IBandDevice
        val deviceId = mDevice
        deviceRepository = E80DeviceRepository(iDevice, deviceId, userAuth)

        // BUFFER keeps every emitted point list instead of dropping lists when the consumer falls
        // behind.
        ecgDataPoints.addSource(deviceRepository
                .ecgPoints.toFlowable(BackpressureStrategy.BUFFER).toLiveData()) {
            ecgDataPoints.value = it
        }
        dataComposer = ECGDataComposer(mDevice, userAuth)
    }

    //<editor-fold desc="Measure Process">
    var retryTime = AtomicInteger(0)

    override fun startMeasure() {
        updateMeasureState(MeasuringState.START_AND_WAIT_DATA_RESPONSE)
        // The retry ladder is reset only here, so retries made by retry() keep counting up toward
        // the stop limit.
        retryTime.set(0)
        waitUntilDeviceAvailable({
            sendStartCMD()
        }, {
            handleMeasureErrorEvent(it)
        })
    }

    fun retry() {
        waitUntilDeviceAvailable({
            sendStartCMD()
        }, {
            handleMeasureErrorEvent(it)
        })
    }

    /**
     * Click Stop-> [stopMeasure]
     */
    override fun stopMeasure() {
        // When nothing is being measured, stop does nothing: no unlock, no state change and no
        // command is sent.
        if (measureState.value?.isMeasuring() == true) {
            sendStopCMD()
        }
    }

    private fun sendStartCMD() {
        val emitCount = AtomicInteger(0)
        // A per-event error only sets the error message and the stream keeps going. Only a
        // terminal error from subscribe reaches onMeasureProcessError and counts as a retry.
        val measure = deviceRepository.startMeasureECG()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { onStartMeasureSuccess() }
                .doFinally { onMeasureSuccessSendLog() }
                .doOnEach { emitCount.getAndIncrement() }
                .subscribe({ event ->
                    if (event.isError) {
                        onEcgDataError(event.error()!!)
                    } else {
                        onEcgDataReceived(event.response() as MeasureRecord?)
                    }
                }, {
                    onMeasureProcessError(it)
                })
        // Kept in the stop bag so that sendStopCMD disposes the running measurement.
        disposablesWhenStopMeasure.add(measure)
    }

    private fun sendStopCMD() {
        // Clearing first disposes the measurement, any pending 2-second retry timer and any device
        // wait, so none of them can restart after a stop.
        disposablesWhenStopMeasure.clear()
        BluetoothState.unlock(mDevice!!.hwid, 1)
        measureState.postValue(MeasuringState.STOPPING)
        // This subscription goes into the destroy bag because the stop bag is cleared again inside
        // its own callbacks.
        val disposable = deviceRepository.stopMeasureECG()
                .subscribeOn(Schedulers.io())
                .subscribe(Action {
                    // Success and failure end the same way, so the state always reaches STOP once
                    // the command finishes.
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                }, {
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                })
        disposablesWhenDestroy.add(disposable)
    }

    private fun onMeasureProcessError(throwable: Throwable) {
        // For example, the first to third failures retry silently after 2 s, the fourth and fifth
        // restart Bluetooth and then retry, and the sixth stops with that error.
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent %d", retryTime.get())
            // retry after 2s
            disposablesWhenStopMeasure.add(Single.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { _, error ->
                        if (error == null) {
                            retry()
                        }
                    })
        } else {
            if (retryTime.get() <= 5) {
                Timber.i("retry strategy: restart ble %d", retryTime.get())
                // try to restart Bluetooth hardware device
                restartBleAndRetry {
                    if (it == null) {
                        retry()
                    } else {
                        stopMeasureAndShowError(it)
                    }
                }
            } else {
                Timber.i("retry strategy: stop measure %d", retryTime.get())
                // stop and leave error when retry time > 5
                stopMeasureAndShowError(throwable)
            }
        }
    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        sendStopCMD()
    }

    private fun onEcgDataReceived(measureRecord: MeasureRecord?) {

        composeAndPublishRecord(measureRecord)

        // Any non-empty ECG list clears the shown error, including a device-busy message left from
        // waiting.
        if (measureRecord?.ecgs?.let {
                    it.size > 0
                } == true) {
            updateMeasureError(null as String?)
        }

        if (measureRecord != null) {
            measureResults.postValue(measureRecord)
        }

        // While waiting for the first data, only a record with ECG samples moves the state on, to
        // the resume-UI state. After that, every record sets MEASURING unless the state is a stop
        // state or null.
        if (measureState.value == MeasuringState.START_AND_WAIT_DATA_RESPONSE) {
            if (measureRecord?.ecgs?.let {
                        it.size > 0
                    } == true) {
                updateMeasureState(MeasuringState.MEASURING_WITH_RESUME_UI)
            }
        } else {
            if (measureState.value?.isStop() == false) {
                updateMeasureState(MeasuringState.MEASURING)
            }
        }
    }

    private fun composeAndPublishRecord(measureRecord: MeasureRecord?) {
        // A record is composed and published even when it is null; the second argument to
        // publishPatientLog is false.
        val patientLog = dataComposer.compose(measureRecord)
        publishPatientLog(patientLog, false)
    }

    private fun onEcgDataError(error: Throwable) {
        updateMeasureError(error)
    }

    private fun waitUntilDeviceAvailable(resolve: () -> Unit, reject: (e: Throwable) -> Unit) {
        // The device lock is tried only once, after a fixed 5-second delay.
        val disposable = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .map {
                    BluetoothState.tryToAcquire(mDevice!!.hwid, 1, -2)
                }
                .doOnNext {
                    // On failure the filter drops the only item, so firstOrError fails with
                    // NoSuchElementException and reject runs with the busy message still shown.
                    if (it) {
                        updateMeasureError(null as String?)
                    } else {
                        updateMeasureError(mContext.get()?.getString(R.string.device_busy))
                    }
                }
                .filter {
                    it
                }
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    resolve()
                }, {
                    reject(it)
                })

        // Kept in the stop bag so that stopping during the 5-second wait cancels it before resolve
        // can send a start command.
        disposablesWhenStopMeasure.add(disposable)
    }
    //</editor-fold>
}
