/*
 * Runs a pulse-oximeter measurement session on top of MeasureBaseViewModel and shows its progress
 * to the UI through LiveData. When the base class reports the device ready, onDeviceReady builds
 * the MeasureSPO2Repository and wires up its graph stream and pleth support. startMeasure must run
 * only after that, because the repository is lateinit. Each command result updates the measuring
 * state, the error text and measureResult, and publishes a patient log. Stream failures go through
 * an escalating retry strategy counted in retryTime, and each subscription is kept in
 * disposablesWhenStopMeasure so that stopping the measurement cancels it. saveData writes the
 * collected pleth samples to a binary file named after startMeasureTime.
 */
package com.obvero.rpm.ui.measure_spo2.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.toLiveData
import com.obvero.omh.schema.Point
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.api.response.CalibrationSpo2Config
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.MeasureResult
import com.obvero.rpm.data.repository.MeasureSPO2Repository
import com.obvero.rpm.devices.device_api.spo2.ISPO2Device
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.calib_input_bp.CalibSPO2Repository
import com.obvero.rpm.ui.calib_spo2.CalibrationConfigStatus
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.google.android.gms.common.util.ArrayUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class MeasureSPO2ViewModel @Inject constructor(
    @ApplicationContext context: Context,
    repository: VitalSignMeasureRepository,
    private val calibSPO2Repository: CalibSPO2Repository,
    userAuth: UserAuth,
    idlBluetoothRepository: IDLBluetoothRepository,
    mqttService: MqttService
) : MeasureBaseViewModel(context, repository, userAuth, idlBluetoothRepository, mqttService) {

    private lateinit var measureRepository: MeasureSPO2Repository
    /**
     * Sample interval in milliseconds of the first capability whose vitalSign is "pleth", or 20
     * when the hardware lists none.
     */
    val devicePlethTs: Int
        get() {
            for (vs in mHardware.capabilities) {
                if (vs.vitalSign == "pleth") {
                    return vs.ts
                }
            }
            return 20
        }
    /**
     * Starts false and is set in onDeviceReady by the same "pleth" capability check that
     * devicePlethTs uses.
     */
    var isSupportPleth: MutableLiveData<Boolean> = MutableLiveData(false)
    var measureResult: MutableLiveData<MeasureResult> = MutableLiveData()
    /**
     * Counts stream failures for onMeasureProcessError; only startMeasure resets it, and a
     * successful result does not.
     */
    var retryTime: AtomicInteger = AtomicInteger(0)
    /**
     * A mediator lets the UI observe it before the device-specific source exists; onDeviceReady
     * attaches that source later.
     */
    var graphStorageResult: MediatorLiveData<List<Point>> = MediatorLiveData()

    override fun onDeviceReady(mDevice: HealthDevice) {
        // iDevice must be an ISPO2Device here, or the cast throws ClassCastException.
        measureRepository =
            MeasureSPO2Repository(iDevice as ISPO2Device, mDevice, userAuth)
        // BUFFER queues every graph update instead of dropping any when the LiveData side falls
        // behind; the LiveData subscribes only while it has active observers.
        val deviceLiveData = measureRepository.graphStorageResult
            .toFlowable(BackpressureStrategy.BUFFER).toLiveData()
        graphStorageResult.addSource(deviceLiveData) {
            graphStorageResult.value = it
        }
        var supportPleth = false
        for (vs in mHardware.capabilities) {
            if (vs.vitalSign == "pleth") supportPleth = true
        }
        isSupportPleth.postValue(supportPleth)
    }

    override fun startMeasure() {
        retryTime.set(0)
        // This time also names the file that saveData writes, so it must be set before saving.
        startMeasureTime.set(Date().time)
        updateMeasureState(MeasuringState.START)
        onStartMeasureSuccess()
        val disposable = sendCMD()
        disposablesWhenStopMeasure.add(disposable)
    }

    private fun sendCMD(): Disposable {
        return measureRepository.startCMD()
            .subscribeOn(Schedulers.io())
            .doFinally {
                // doFinally runs on completion, on error and on disposal, so the send-log hook
                // also fires when a stop disposes the command.
                onMeasureSuccessSendLog()
            }
            .subscribe(
                { result ->
                    if (result.isError) {
                        // An error result with a null error() changes nothing, and error results
                        // never enter the retry strategy; only the onError path below does.
                        val error = result.error()
                        if (error != null) {
                            updateMeasureState(MeasuringState.RETRY)
                            updateMeasureError(error)
                        }

                    } else {
                        // A null response leaves all state unchanged.
                        val response = result.response() as MeasureResult?
                        if (response != null) {
                            generateAndSendLog(response)
                            updateMeasureState(MeasuringState.MEASURING)
                            // The cast selects the String overload of updateMeasureError, which
                            // clears any earlier error text.
                            updateMeasureError(null as String?)
                            measureResult.postValue(response)
                        }
                    }
                },
                { error ->
                    updateMeasureState(MeasuringState.RETRY)
                    // Stream errors are shown as state and message first, then handed to the retry
                    // strategy.
                    updateMeasureError(handleMeasureErrorEvent(error))
                    onMeasureProcessError(error)
                }
            )
    }

    fun retry() {
        // The returned disposable is tracked, so stopping the measurement disposes retried
        // commands.
        disposablesWhenStopMeasure.add(sendCMD())
    }

    /**
     * Gates publishing in generateAndSendLog; the log is still built when this is false.
     */
    var isShouldSendLog = true
    private fun generateAndSendLog(measureResult: MeasureResult) {
        val patientLog = LoggingService.generateBasic(mDevice, userAuth)
        if (patientLog != null) {
            patientLog.oxygenSaturation = measureResult.oxygenSaturation
            patientLog.heartRate = measureResult.heartRate
            // measureTime comes from the oxygen saturation's effective time frame, so a result
            // with a null oxygenSaturation throws here.
            patientLog.measureTime = measureResult.oxygenSaturation!!.effectiveTimeFrame.time
        }
        if (isShouldSendLog && patientLog != null) {
            publishPatientLog(patientLog, false)
        }
    }

    var startMeasureTime: AtomicLong = AtomicLong(0)
    var calibrationConfig: MutableLiveData<CalibrationConfigStatus> = MutableLiveData()
    /**
     * Posts a CalibrationConfigStatus for the model's calibration info. On failure both doOnError
     * and the error consumer post a failed status, so observers receive it twice.
     */
    fun callApiConfig(model: String) {
        val disposable = calibSPO2Repository.getCalibrationInfo(model)
            .subscribeOn(Schedulers.io())
            .doOnError { throwable: Throwable? -> calibrationConfig.postValue(CalibrationConfigStatus(false, throwable, null)) }
            .subscribe(
                { response: CalibrationSpo2Config ->
                    calibrationConfig.postValue(CalibrationConfigStatus(true, null, response))
                }) { throwable: Throwable? -> calibrationConfig.postValue(CalibrationConfigStatus(false, throwable, null)) }
        // Tracked with the measurement disposables, so stopping a measurement also cancels a
        // pending config request.
        disposablesWhenStopMeasure.add(disposable)
    }

    /**
     * Writes a 14-byte header followed by one byte per pleth sample to app-specific external
     * storage and returns the path; any IOException from opening or writing propagates to the
     * caller.
     */
    @Throws(IOException::class)
    fun saveData(context: Context): String {
        val path =
            context.getExternalFilesDir(null)?.absolutePath + File.separator +
                    "chunk-" + startMeasureTime.get() + ".dat"
        var newFile = File(path)
        // A file left over from the same startMeasureTime is replaced.
        if (newFile.exists()) if (newFile.delete()) {
            newFile = File(path)
        }
        val timestamp = Date().time
        // Samples per second from the pleth ts in milliseconds, e.g. ts 20 gives 50;
        // a ts of 0 throws ArithmeticException.
        val sampleRate = 1000 / devicePlethTs
        val pleths = getPlethListTotal()
        val sz: Int = pleths.size
        // Each field is first encoded little endian at full width, and then only its leading bytes
        // are copied, which keeps the low-order bytes.
        val header1 =
            ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(timestamp).array()
        val header10 =
            ByteBuffer.allocate(1).put(0x00).array()
        val header11 =
            ByteBuffer.allocate(1).put(0x01).array()
        val header12 =
            ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sampleRate).array()
        val header13 =
            ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(sz).array()
        // Header layout: 0x00, 0x01, 6-byte timestamp, 2-byte sample rate, 4-byte sample count (little endian)
        val header1Size = 6
        val header10Size = 1
        val header11Size = 1
        val header12Size = 2
        val header13Size = 4
        // 1 + 1 + 6 + 2 + 4 gives a 14-byte header. For example, a sample rate of 50 is stored as
        // 0x32 0x00, and 300 samples as 0x2C 0x01 0x00 0x00.
        val dataHeader = ByteArray(header10Size + header11Size + header1Size + header12Size + header13Size)
        System.arraycopy(header10, 0, dataHeader, 0, header10Size)
        System.arraycopy(header11, 0, dataHeader, header10Size, header11Size)
        System.arraycopy(header1, 0, dataHeader, header10Size + header11Size, header1Size)
        System.arraycopy(header12, 0, dataHeader, header10Size + header11Size + header1Size, header12Size)
        System.arraycopy(header13, 0, dataHeader, header10Size + header11Size + header1Size + header12Size, header13Size)
        // Byte 0 of a little-endian int is its lowest byte, so each sample keeps only its low 8
        // bits: 300 (0x12C) is stored as 0x2C, and 200 becomes the signed byte -56.
        val dataFooter = ByteArray(sz)
        for (i in pleths.indices) {
            dataFooter[i] =
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(
                    pleths[i].value
                ).array()[0]
        }
        val fos = FileOutputStream(newFile)
         fos.write(ArrayUtils.concatByteArrays(dataHeader, dataFooter))
        return path
    }

    private fun getPlethListTotal(): ArrayList<Point> {
        // These are the samples the repository has collected; measureRepository must already have
        // been set by onDeviceReady.
        return measureRepository.plethListTotal()
    }

    private fun onMeasureProcessError(throwable: Throwable) {
        // Failures 1 to 3 wait 2 seconds and resend the command, failures 4 and 5 restart
        // Bluetooth first, and the sixth stops the measurement.
        retryTime.incrementAndGet()
        when {
            retryTime.get() <= 3 -> {
                updateMeasureError(throwable)
                Timber.i("retry strategy: silent %d", retryTime.get())
                disposablesWhenStopMeasure.add(
                    Single.timer(2, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe { _, throwable ->
                            if (throwable == null) {
                                // A retry is sent only when the timer fires without an error.
                                retry()
                            }
                        }
                )
            }

            retryTime.get() <= 5 -> {
                Timber.i("retry strategy: restart ble %d", retryTime.get())
                // If the Bluetooth restart reports an error, the measurement stops with that error
                // instead of the original one.
                restartBleAndRetry { error ->
                    if (error == null) {
                        retry()
                    } else {

                        stopMeasureAndShowError(error)
                    }
                }
            }

            else -> {
                Timber.i("retry strategy: stop measure %d", retryTime.get())
                stopMeasureAndShowError(throwable)
            }
        }
    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        // Used by both final branches of the retry strategy: the error is recorded first, and then
        // the base class stopMeasure is called.
        updateMeasureError(throwable)
        super.stopMeasure()
    }
}
