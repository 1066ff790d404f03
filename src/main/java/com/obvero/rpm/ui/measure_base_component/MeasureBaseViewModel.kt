/*
 * Holds the shared flow for measurement screen view models. The measuring state and error text are
 * kept as LiveData for the UI. Bluetooth enable and restart calls are wrapped in Rx subscriptions
 * split between two disposables, and a MeasureSession times the measurement. A device data event
 * posts READY and hands the device to the subclass's onDeviceReady. onStartMeasureSuccess opens
 * the session, and onMeasureSuccessSendLog closes it and publishes a log carrying the session
 * info.
 */
package com.obvero.rpm.ui.measure_base_component

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.MeasureSession
import com.obvero.rpm.data.model.RemotePatientLog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Some base of View Model class of different Measure Screens (BP, Glucose, SpO2)
 */
abstract class MeasureBaseViewModel(@ApplicationContext context: Context,
                                    repository:  VitalSignMeasureRepository,
                                    val userAuth: UserAuth,
                                    val bleRepository: IDLBluetoothRepository,
                                    mqttService: MqttService) : DeviceMqttViewModel(context, mqttService, repository) {

    // this object contains tracking time of measurement
    var measureSession: MeasureSession = MeasureSession()
        private set
    /**
     * Starts at NOT_READY and is written only through postValue, so observers get each change on
     * the main thread.
     */
    val measureState = MutableLiveData(MeasuringState.NOT_READY)
    val errorMessage = MutableLiveData<String>()
    /**
     * Holds subscriptions for one measurement. clear() in stopMeasure cancels them but keeps the
     * container usable for the next run, while onCleared disposes it for good.
     */
    val disposablesWhenStopMeasure = CompositeDisposable()
    /**
     * Holds subscriptions that must survive stopMeasure, such as enableBLE. They end only in
     * onCleared.
     */
    val disposablesWhenDestroy = CompositeDisposable()

    /**
     * When device data is received, switch to READY state and notify the implementer
     */
    override fun onDeviceDataReceive(device: HealthDevice) {
        // postValue is asynchronous, so measureState.value may still hold the old state while
        // onDeviceReady runs.
        measureState.postValue(MeasuringState.READY)
        onDeviceReady(device)
    }

    open fun stopMeasure() {
        // Clearing this container also cancels an in-flight restartBleAndRetry, whose callback
        // then never fires.
        disposablesWhenStopMeasure.clear()
        measureState.postValue(MeasuringState.STOP)
    }

    /**
     * @see MeasureErrorParser.getErrorMessage
     */
    open fun updateMeasureError(error: Throwable) {
        // Throws if the context reference is empty, because of the !! operator.
        updateMeasureError(MeasureErrorParser.getErrorMessage(mContext.get()!!, error))
    }

    /**
     * @see MeasureBaseViewModel.updateMeasureState
     */
    fun updateMeasureError(errorMessage: String?) {
        this.errorMessage.postValue(errorMessage)
    }

    /**
     * @see MeasuringState
     */
    fun updateMeasureState(status: MeasuringState) {
        // The check reads the last delivered value, so a state posted but not yet delivered does
        // not count. Two quick calls with the same new state can therefore both post.
        if (measureState.value != status) {
            measureState.postValue(status)
        }
    }

    fun handleMeasureErrorEvent(error: Throwable?) = MeasureErrorParser.getErrorMessage(mContext.get()!!, error)

    fun onMeasureSuccessSendLog() {
        onMeasureSuccess()
        // The session is ended before the log is built and published. If generateBasic returns
        // null, no log is sent.
        LoggingService.generateBasic(mDevice, userAuth)?.let {
            publishPatientLog(it)
        }
    }

    fun updateLastSync(hwid: String?): Single<Int> {
        return updateLastSync(hwid, System.currentTimeMillis())
    }

    fun updateLastSync(hwid: String?, time: Long): Single<Int> {
        // A null hwid throws at call time from !!, not as a Single error. With no observeOn,
        // results arrive on an io thread.
        return repository.updateLastSync(hwid!!, time).subscribeOn(Schedulers.io())
    }

    override fun onCleared() {
        super.onCleared()
        disposablesWhenStopMeasure.dispose()
        disposablesWhenDestroy.dispose()
    }

    fun enableBLE(callback: (success: Boolean) -> Unit) {
        updateMeasureState(MeasuringState.BLE_SETUP)
        // The result is observed on the main thread, so the callback can touch the UI. This
        // subscription lives in the destroy container and is not cancelled by stopMeasure.
        disposablesWhenDestroy.add(bleRepository.enableBLE()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback(true)
                }, {
                    callback(false)
                }))
    }


    /**
     * Restarts the BLE adapter before retrying the measurement
     * @param callback call when restart BLE connection error or success
     */
    fun restartBleAndRetry(callback: (error: Throwable?) -> Unit) {
        Timber.i("retry strategy: restartBleAndRetry")
        updateMeasureState(MeasuringState.RETRY)
        // Unlike enableBLE, this has no observeOn, so the callback runs on an io thread. It is
        // also cancelled by stopMeasure.
        disposablesWhenStopMeasure.add(bleRepository.restartBLEAdapter().subscribeOn(Schedulers.io())
                .subscribe({
                    callback(null)
                }, {
                    Timber.i(it, "retry strategy: restartBleAndRetry got throwable")
                    callback(it)
                }))
    }

    override fun publishPatientLog(log: PatientLog?, isSlowData: Boolean, type: RemotePatientLog.RPMLogType) {
        // Session timing is attached to the log before the parent publishes it.
        addMoreTrackingTime(log)
        super.publishPatientLog(log, isSlowData, type)
    }

    fun onStartMeasureSuccess() {
        measureSession.beginSession()
    }

    private fun onMeasureSuccess() {
        measureSession.endSession()
    }

    private fun addMoreTrackingTime(log: PatientLog?) {
        measureSession.attachSessionInfo(log)
    }

    fun getStartTime() = measureSession.startTime.get()

    abstract fun onDeviceReady(mDevice: HealthDevice)

    abstract fun startMeasure()
}
