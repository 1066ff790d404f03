/*
 * Runs a measurement session on a band device and turns each reading into a published patient log.
 * onDeviceReady must run first, since it builds the command repository and the log composer that
 * startMeasure and stopMeasure rely on. Start results come back on the io scheduler and are posted
 * to LiveData. Processing errors go through an escalating retry ladder driven by the shared
 * retryTime counter. The start stream and any pending retry timers sit in the stop-scoped
 * disposable set, so a completed stop command cancels them.
 */
package com.obvero.rpm.ui.measure_watch

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvero.omh.UserInfo
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.devices.device_api.band.IBandDevice
import com.obvero.rpm.exceptions.UnSupportedOperation
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class MeasureWatchViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    userAuth: UserAuth,
    bleRepository: IDLBluetoothRepository,
    mqttService: MqttService,
    val localizedUnit: LocalizedUnit,
) : MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {
    /**
     * Passed unchanged to both the start and stop commands, so it should be set before
     * startMeasure and left alone until the stop finishes.
     */
    var measureType: Int = 0
    private lateinit var deviceRepository: WatchDeviceRepository
    private lateinit var dataComposer: WatchDataComposer

    /**
     * Updated with postValue because results arrive on io threads, not the main thread.
     */
    val measureResults: MutableLiveData<MeasureRecord> by lazy { MutableLiveData() }
    val userInfo: UserInfo = UserInfo()
    /**
     * Counts processing errors since the last startMeasure; retry() does not reset it, which lets
     * successive failures climb the retry ladder.
     */
    var retryTime = AtomicInteger(0)
    override fun onDeviceReady(mDevice: HealthDevice) {
        // Throws ClassCastException if the connected device is not an IBandDevice, and the
        // lateinit fields stay unset until this runs.
        this.deviceRepository = WatchDeviceRepository(iDevice as IBandDevice)
        this.dataComposer = WatchDataComposer(mDevice, userAuth)
    }

    override fun startMeasure() {
        initMeasureSession()
        sendStartCMD()
    }

    private fun initMeasureSession() {
        updateMeasureState(MeasuringState.START)
        updateMeasureError(null)
        // Only a fresh session resets the counter; retries keep their count.
        retryTime.set(0)
        onStartMeasureSuccess()
    }

    fun retry() {
        sendStartCMD()
    }

    private fun sendStartCMD() {
        val disposable = deviceRepository.startMeasure(measureType)
            .subscribeOn(Schedulers.io())
            .doFinally { onMeasureSuccessSendLog() }
            .subscribe(
                { data ->
                    if (data.isError) {
                        // Device-reported errors are only shown, and they do not enter the retry
                        // ladder that stream failures use.
                        onMeasureError(data.error()!!)
                    } else {
                        onScaleResultReceived(data.response())
                    }
                },
            ) { err ->
                onMeasureProcessError(err)
            }
        // Kept with the stop-scoped disposables so that finishing a stop ends this stream.
        disposablesWhenStopMeasure.add(disposable)
    }

    override fun stopMeasure() {
        sendStopCMD()
    }

    private fun sendStopCMD() {
        val disposable = deviceRepository.stopMeasure(measureType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                measureState.postValue(MeasuringState.STOPPING)
            }
            .subscribe(
                {
                    // Clearing here cancels the start stream and any pending two-second retry
                    // timer, so no retry fires after the stop. Success and failure both end in
                    // STOP.
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                },
                {
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                },
            )
        // Kept in the destroy-scoped set so the clear inside its own callbacks cannot dispose this
        // stop stream.
        disposablesWhenDestroy.add(disposable)
    }

    // Retries silently up to 3 times, then restarts BLE up to 5 times, then stops with the error.
    private fun onMeasureProcessError(throwable: Throwable) {
        // An unsupported operation skips retries entirely and marks the state STOP without sending
        // a stop command.
        if (throwable is UnSupportedOperation) {
            updateMeasureState(MeasuringState.STOP)
            updateMeasureError(mContext.get()?.getString(R.string.unsupported_operation))
            return
        }
        // Example: the first three failures give counts 1 to 3 and retry after 2 s, failures four
        // and five restart BLE, and the sixth stops.
        retryTime.incrementAndGet()
        if (retryTime.get() <= 3) {
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent ${retryTime.get()}")
            disposablesWhenStopMeasure.add(
                Single.timer(2, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe { _, err ->
                        if (err == null) {
                            retry()
                        }
                    },
            )
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble ${retryTime.get()}")
            // If the BLE restart itself fails, the measurement stops with that restart error
            // rather than the original one.
            restartBleAndRetry { err ->
                if (err == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(err)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure ${retryTime.get()}")
            stopMeasureAndShowError(throwable)
        }
    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        updateMeasureError(throwable)
        sendStopCMD()
    }

    private fun onScaleResultReceived(data: MeasureRecord?) {
        // A null record only clears the error and leaves the state and the published log
        // unchanged.
        updateMeasureError(null)

        if (data != null) {
            measureResults.postValue(data)
            updateMeasureState(MeasuringState.MEASURING)
        }
        composeAndPublishRecord(data)
    }

    private fun composeAndPublishRecord(data: MeasureRecord?) {
        if (data != null) {
            val log = dataComposer.compose(data)
            publishPatientLog(log)
        }
    }

    private fun onMeasureError(error: Throwable) {
        updateMeasureError(error)
    }
}
