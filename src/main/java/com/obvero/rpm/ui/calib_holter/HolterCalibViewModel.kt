/*
 * Runs a Holter calibration session: it loads calibration thresholds, starts the device's
 * mini-monitor after a scan finds the device's MAC address, collects pleth points and packs them
 * into a binary file. onDeviceReady must run before startMeasure or stopMeasure, because it
 * creates deviceRepository and dataComposer. startMeasure scans for the device, then sendStartCMD
 * subscribes to both the pleth stream and the start stream. Stream failures go through
 * onMeasureProcessError's tiered retry, and sendStopCMD clears every stop-scoped subscription.
 * plethListTotal is shared state: the pleth subscription fills it and storePlethData reads it.
 */
package com.obvero.rpm.ui.calib_holter

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.toLiveData
import com.obvero.omh.schema.Point
import com.obvero.rpm.ble.IDLBluetoothRepository
import com.obvero.rpm.data.api.response.CalibSpo2ConfigName
import com.obvero.rpm.data.api.response.CalibrationSpo2Config
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.file.FileRepository
import com.obvero.rpm.data.local.file.model.FileInfo
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.devices.device_api.holter.IHolterDevice
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.ui.calib_input_bp.CalibSPO2Repository
import com.obvero.rpm.ui.calib_spo2.CalibrationConfigStatus
import com.obvero.rpm.ui.measure_base_component.MeasureBaseViewModel
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.ui.measure_holter.HolterDataComposer
import com.obvero.rpm.ui.measure_holter.HolterDeviceRepository
import com.google.android.gms.common.util.ArrayUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import timber.log.Timber

/**
 * Handling Holter data calibration and processing.
 *
 */
@HiltViewModel
class HolterCalibViewModel @Inject constructor
(
    @ApplicationContext context: Context,
    userAuth: UserAuth,
    bleRepository: IDLBluetoothRepository,
    repository: VitalSignMeasureRepository,
    private val calibSPO2Repository: CalibSPO2Repository,
    val fileRepository: FileRepository,
    mqttService: MqttService
) :
    MeasureBaseViewModel(context, repository, userAuth, bleRepository, mqttService) {
    // Set only in onDeviceReady, so starting or stopping before the device is ready throws
    // UninitializedPropertyAccessException.
    private lateinit var deviceRepository: HolterDeviceRepository
    private lateinit var dataComposer: HolterDataComposer
    var hwid: String? = null // BLE mac / HW id
    // Starts at 1 and becomes 2 on the first device result; progressStep drops repeats, so
    // observers see the change to 2 only once.
    private val progressStepEvent: MutableLiveData<Int> = MutableLiveData(1)
    val measureResults by lazy { MutableLiveData<MeasureRecord>() }
    // Fed from the device repository through addSource in onDeviceReady, so it is empty until
    // then.
    val ppgPoints = MediatorLiveData<List<Point>>() // holding data from HW

    val progressStep: LiveData<Int> = progressStepEvent.distinctUntilChanged()
    var calibrationConfig = MutableLiveData<CalibrationConfigStatus>()
    // Assigned only when fetchCalibrationInfo succeeds; the two getters below throw if they are
    // called before that.
    lateinit var config: CalibConfig
    // Cleared at each start command, so it holds only the current session's points.
    val plethListTotal = ArrayList<Point>()
    // Kept apart from the shared set so that listenPlethPoints can drop the previous subscription
    // on a retry; otherwise each retry would append every point again.
    private var plethDisposable: Disposable? = null
    // Reset only by startMeasure and never by retry(), so it counts failed attempts across the
    // whole session.
    var retryTime = AtomicInteger()

    data class CalibConfig(
        var minPlethTime: Int,
        var minBloodPressureItems: Int,
    ) {
        // Both thresholds start at 0 and keep 0 when no entry matches; if a name appears twice,
        // the later entry wins.
        constructor(cfg: CalibrationSpo2Config) : this(0, 0) {
            cfg.calibration_info.forEach {
                if (it.name == CalibSpo2ConfigName.PLETH.value) {
                    minPlethTime = it.min_len
                }
                if (it.name == CalibSpo2ConfigName.BLOOD_PRESSURE.value) {
                    minBloodPressureItems = it.min_len
                }
            }
        }
    }

    fun getMinPlethTime(): Int {
        return config.minPlethTime
    }

    fun getMinBloodPressureItems(): Int {
        return config.minBloodPressureItems
    }

    fun fetchCalibrationInfo(model: String) {
        // Kept in the destroy-scoped set, so stopping a measurement does not cancel loading the
        // configuration.
        disposablesWhenDestroy.add(calibSPO2Repository.getCalibrationInfo(model)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ it ->
                config = CalibConfig(it)
                // config is assigned before the status is posted, so observers that react to the
                // status can read the getters.
                calibrationConfig.postValue(CalibrationConfigStatus(true, null, it))
            }, { throwable ->
                calibrationConfig.postValue(CalibrationConfigStatus(false, throwable, null))
            })!!)
    }

    override fun onDeviceReady(mDevice: HealthDevice) {
        // Assumes the connected device implements IHolterDevice; any other type makes this cast
        // throw ClassCastException.
        val device = iDevice as IHolterDevice
        deviceRepository = HolterDeviceRepository(device, mDevice, userAuth)

        // The stream is buffered with no drop policy, and setValue is used because LiveData
        // delivers on the main thread.
        ppgPoints.addSource(
            deviceRepository.ppgPoints.toFlowable(BackpressureStrategy.BUFFER).toLiveData(),
            ppgPoints::setValue
        )
        dataComposer = HolterDataComposer(mDevice, userAuth)
    }

    override fun startMeasure() {
        updateMeasureState(MeasuringState.START)
        retryTime.set(0)
        // The session starts with a fresh retry count; the MAC found by the scan is kept in hwid
        // and passed to the start command.
        waitForSessionMacAddress({
                                     hwid = it
                                     sendStartCMD(it)
                                 }, {
                                     onMeasureProcessError(it)
                                 })
    }

    override fun stopMeasure() {
        sendStopCMD()
    }

    private fun waitForSessionMacAddress(
        resolve: (hwid: String) -> Unit,
        reject: (err: Throwable) -> Unit
    ) {
        // Scans by the stored device name and resolves with the MAC of the result; mDevice must be
        // set, or the assertion throws.
        val scanDisposable = bleRepository.scanForDeviceName(mDevice!!.deviceName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result, throwable ->
                if (throwable != null) {
                    reject(throwable)
                } else {
                    val hwid = result!!.bleDevice.macAddress
                    resolve(hwid)
                }
            }
        // Stop-scoped, so stopping a measurement cancels a scan that is still running.
        disposablesWhenStopMeasure.add(scanDisposable)
    }

    private fun onMeasureProcessError(throwable: Throwable) {
        // Tiers by attempt count: attempts 1 to 3 wait 2 s and rescan, attempts 4 and 5 restart
        // Bluetooth first, and the 6th stops with the error.
        retryTime.incrementAndGet()

        if (retryTime.get() <= 3) { // silent retry
            updateMeasureError(throwable)
            Timber.i("retry strategy: silent %d", retryTime.get())
            // The timer fires on an io thread, but the rescan in retry() delivers its result back
            // on the main thread.
            val silentTimer = Single.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe { _, throwable ->
                    if (throwable == null) {
                        retry()
                    }
                }
            disposablesWhenStopMeasure.add(silentTimer)
        } else if (retryTime.get() <= 5) {
            Timber.i("retry strategy: restart ble %d", retryTime.get())
            // A Bluetooth error here stops the session at once and skips the remaining tiers.
            restartBleAndRetry { bleError ->
                if (bleError == null) {
                    retry()
                } else {
                    stopMeasureAndShowError(bleError)
                }
            }
        } else {
            Timber.i("retry strategy: stop measure %d", retryTime.get())
            stopMeasureAndShowError(throwable)
        }
    }

    // Does the same as startMeasure without resetting retryTime or the measuring state, so
    // escalation continues.
    fun retry() {
        waitForSessionMacAddress({
                                     hwid = it
                                     sendStartCMD(it)
                                 }, {
                                     onMeasureProcessError(it)
                                 })

    }

    private fun stopMeasureAndShowError(throwable: Throwable) {
        // The error is posted before stopping so that it is already visible when the state becomes
        // STOPPING and then STOP.
        updateMeasureError(throwable)
        sendStopCMD()
    }


    private fun sendStartCMD(mac: String) {
        val resultCount = AtomicInteger(0)
        // Cleared before the pleth subscription starts, so no points from an earlier attempt reach
        // storePlethData.
        plethListTotal.clear()
        listenPlethPoints()
        val dispose =
            deviceRepository.startMiniMonitor(mac)
                .subscribeOn(Schedulers.io())
                .doOnEach {
                    resultCount.andIncrement
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Fires on subscription, before the device has answered, so the UI shows a
                    // started state right away.
                    onStartMeasureSuccess()
                }
                .doFinally(::onMeasureSuccessSendLog)
                .subscribe({ result ->
                    if (result.isError) {
                        // Error results carried inside the stream only update the message; only a
                        // stream error reaches the retry logic.
                        onHolterResultError(result.error()!!)
                    } else {
                        onHolterResultReceived(result.response() as MeasureRecord?)
                    }
                }, {
                    onMeasureProcessError(it)
                })
        disposablesWhenStopMeasure.add(dispose)
    }

    // Swallowing pleth errors keeps a failing pleth stream from ending the measurement.
    private fun listenPlethPoints() {
        plethDisposable?.dispose()
        val dispose = deviceRepository.ppgPoints
            .subscribe({
                onPpgPointsUpdate(it)
            },{
                // errors of the pleth stream are ignored
            })
        plethDisposable = dispose
        disposablesWhenStopMeasure.add(dispose)
    }

    private fun sendStopCMD() {
        val dispose =
            deviceRepository.stopMiniMonitor()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // STOPPING is posted on subscription, before the stop command completes.
                    measureState.postValue(MeasuringState.STOPPING)
                }
                .subscribe({
                    // Success and failure do the same thing, so a stop always ends in STOP with
                    // all stop-scoped work cancelled.
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                }, {
                    disposablesWhenStopMeasure.clear()
                    measureState.postValue(MeasuringState.STOP)
                })
        // Kept in the destroy set because the clear() calls above would otherwise cancel this stop
        // subscription itself.
        disposablesWhenDestroy.add(dispose)
    }

    private fun onHolterResultReceived(record: MeasureRecord?) {
        // Moves to MEASURING only when a state exists and is not stopped; a null state leaves it
        // unchanged.
        if (measureState.value?.isStop() == false) {
            updateMeasureState(MeasuringState.MEASURING)
        }
        // Advances the step on every result, including a null record.
        progressStepEvent.postValue(2)
        if (record != null) {
            val ecgs = record.ecgs
            if (ecgs != null) {
                if (ecgs.size > 0) {
                    // The error message is cleared only when the record contains at least one ECG
                    // sample.
                    updateMeasureError(null as String?)
                }
            }
        }
        if (record != null) {
            measureResults.postValue(record)
        }
    }

    private fun onHolterResultError(error: Throwable) {
        updateMeasureError(error)
    }

    // Builds a 14-byte header followed by one byte per point: a 0 byte, a 1 byte, a 6-byte
    // timestamp, a 2-byte interval and a 4-byte count, all little-endian; ts is samples per
    // second.
    fun storePlethData(ts: Int): FileInfo {
        val currentTs: Long = Date().time
        // Integer division: ts 250 gives 4 ms and ts 300 gives 3 ms; ts 0 throws
        // ArithmeticException, and any ts above 1000 gives 0.
        val interval: Int = 1000 / ts
        val pointsNumber = plethListTotal.size
        // Keeps the low 6 bytes (48 bits) of the epoch milliseconds and drops the two high bytes.
        val currentTsBytes =
            Arrays.copyOfRange(
                ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(currentTs).array(), 0, 6
            )
        val channelCountBytes = ByteBuffer.allocate(1).put(0.toByte()).array()
        val ecgCountBytes = ByteBuffer.allocate(1).put(1.toByte()).array()
        val intervalBytes =
            Arrays.copyOfRange(
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(interval).array(), 0, 2
            )
        val pointNumberBytes =
            Arrays.copyOfRange(
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(pointsNumber).array(), 0, 4
            )
        // Only the lowest byte of each value is stored: 300 (0x12C) becomes 0x2C, which is 44, and
        // -1 becomes 0xFF.
        val dataRaw = ByteArray(plethListTotal.size)
        plethListTotal.forEachIndexed { index, point ->
            dataRaw[index] =
                ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(point.value).array()[0]
        }

        // The concatenation order sets the header layout that readers of the file depend on.
        val binaryFileContent: ByteArray = ArrayUtils.concatByteArrays(
            channelCountBytes, ecgCountBytes, currentTsBytes,
            intervalBytes, pointNumberBytes, dataRaw
        )
        // Read separately from currentTs, so the name and the header timestamp can differ by a few
        // milliseconds.
        val fileName = System.currentTimeMillis().toString() + ".dat"
        return fileRepository.storeEcgFile(mDevice!!, fileName, binaryFileContent)
    }

    private fun onPpgPointsUpdate(pleth: List<Point>?) {
        // Null lists are skipped; points are appended in arrival order.
        pleth?.let { plethListTotal.addAll(it) }
    }
}
