/*
 * Base view model for device measurement screens. It loads a device by MAC address and publishes
 * each patient log. getDevice posts the MAC into _macAddress, which drives healthDevice through
 * switchMap, and loads the record once to fill mDevice, iDevice and mHardware before calling the
 * subclass hook onDeviceDataReceive. mHardware is lateinit, so it must not be read before that
 * load has finished. publishPatientLog stores a log locally, publishes it through publishLog and
 * marks it synced, with all three steps on the IO scheduler.
 */
package com.obvero.rpm.ui.measure_base_component

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.toLiveData
import androidx.lifecycle.viewModelScope
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.model.RemotePatientLog.RPMLogType
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.devices.hardware.IHardware
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.network.MqttService
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import timber.log.Timber

@SuppressLint("CheckResult")
abstract class DeviceMqttViewModel(
    @ApplicationContext context: Context,
    val mqttService: MqttService,
    val repository: VitalSignMeasureRepository,
) : ViewModel() {
    lateinit var mHardware: IHardware
    private val disposableMQTT = CompositeDisposable()

    @JvmField
    internal val _macAddress = MutableLiveData<String?>()

    /**
     * distinctUntilChanged means that posting the same MAC twice does not trigger a second
     * repository lookup in healthDevice.
     */
    val macAddress: LiveData<String?> = _macAddress.distinctUntilChanged()
    val healthDevice: LiveData<HealthDevice?> =
        macAddress.switchMap { macAddress: String? ->
            repository.getDeviceById(macAddress)
        }
    /**
     * The MQTT connection-status stream is turned into LiveData only when isConnectedLiveData is
     * first read, and that same instance is reused afterwards.
     */
    private val isConnectedLiveDataLazy = lazy {
        mqttService.listenForConnectedStatus().toLiveData()
    }

    var bluetoothReady: MutableLiveData<Boolean> = MutableLiveData()
    var isFromDmpFeature: Boolean = false
    val isConnectedLiveData: LiveData<Boolean>
        get() = isConnectedLiveDataLazy.value

    var mDevice: HealthDevice? = null
    var iDevice: IDevice? = null
    val isBleReady: Boolean
        get() = bluetoothReady.value == true

    val mContext: WeakReference<Context?> = WeakReference(context)

    fun getDevice(mac: String?, callback: ((HealthDevice) -> Unit)?) {
        viewModelScope.launch {
            // When mac is null, nothing is posted, but the synchronous lookup below still runs
            // with null.
            if (mac != null) {
                _macAddress.postValue(mac)
            }
            val device = repository.getDeviceByIdSync(mac)
            // The device is set up only once. A later call with a different MAC still updates
            // healthDevice through _macAddress, but it keeps the first mDevice and does not invoke
            // the callback.
            if (device == null || mDevice != null) return@launch
            mDevice = device
            iDevice = DeviceFactory.create(mContext.get()!!, device)
            // This throws if the context has been collected or if HardwareMapper has no entry for
            // the model.
            mHardware = HardwareMapper.get(mDevice!!.model)!!
            onDeviceDataReceive(device)
            callback?.invoke(device)
        }
    }

    abstract fun onDeviceDataReceive(device: HealthDevice)

    @CallSuper
    open fun publishPatientLog(log: PatientLog?, isSlowData: Boolean = true, type: RPMLogType = RPMLogType.REALTIME) {
        if (log == null) return

        Timber.i("publish patient log sendDate=${log.sentDate} isSlowData=$isSlowData type=$type")

        // Logs whose sessionId is null or 0 are dropped without being stored.
        if (!validatePatientLog(log)) {
            Timber.e("Publish invalidate patient log: $log")
            return
        }
        // The chain stores the log first to get its row id and carries that id through publishing.
        // It marks the row synced only when measureTime is set, and otherwise passes the id
        // straight through. Errors are logged and then swallowed by onErrorComplete, so a failed
        // publish leaves the stored row unsynced.
        Observable.just(log)
            .subscribeOn(Schedulers.io())
            .doOnDispose {
                Timber.i("publish_log: ${log.sentDate} doOnDispose")
            }
            .map { LocalPatientLog(log) }
            .flatMapSingle { localPatientLog -> storePatientLog(localPatientLog) }
            .flatMapSingle { id -> publishLog(log, isSlowData, type).map { id } } // Started to publish
            .flatMapSingle { id ->
                if (log.measureTime == null) Single.just(id)
                else markPatientLogAsSynced(id, log.hwId, log.measureTime!!)
            } // Mark the stored log as synced once it has been published.
            .firstOrError()
            .doOnSuccess {
                Timber.i("PUSH_OK: send_date=%d uid=%s", log.sentDate, log.userId)
            }
            .doOnError {
                Timber.i("PUSH_FAILED: send_date=%d uid=%s err=%s", log.sentDate, log.userId, it.message)
            }
            .ignoreElement()
            .onErrorComplete()
            .subscribe()
    }

    /**
     * For example, sessionId 42 passes, while null or 0L fails.
     */
    private fun validatePatientLog(log: PatientLog?): Boolean =
        log?.sessionId != null && log.sessionId != 0L

    @CallSuper
    open fun publishLog(
        log: PatientLog,
        isSlowData: Boolean = true,
        type: RPMLogType = RPMLogType.REALTIME,
    ): Single<Boolean> {
        // Returning true keeps publishPatientLog's chain going, so DMP logs are still stored and
        // marked synced without any network call.
        return if (isFromDmpFeature) {
            // Logs from the DMP feature are not published over MQTT.
            Single.just(true)
        } else {
            mqttService.publishMeasureLog(log, isSlowData, type)
        }
    }

    /**
     * A null id throws here. The sync-status update runs first, and the returned Int comes from
     * the updateUpdatedAt step that follows it.
     */
    fun markPatientLogAsSynced(id: Long?, hwIdentifier: Long?, time: Long): Single<Int> =
        repository.updateSyncStatus(id!!).subscribeOn(Schedulers.io())
            .flatMap { updateUpdatedAt(hwIdentifier, time) }

    private fun updateUpdatedAt(
        hwIdentifier: Long?,
        time: Long,
    ): Single<Int> = repository.updateUpdatedAt(hwIdentifier, time).subscribeOn(Schedulers.io())

    private fun storePatientLog(localPatientLog: LocalPatientLog): Single<Long> =
        repository.addMeasureRecord(localPatientLog).subscribeOn(Schedulers.io())

    @CallSuper
    fun checkUsbSerialSetup(): Result<Boolean> {
        // VA products report success without asking the MQTT service to check the USB serial
        // setup.
        if (isVaProduct()) {
            return Result.success(true)
        }

        return mqttService.checkUsbSerialSetup()
    }

    private fun isVaProduct(): Boolean {
        return DeviceHelper.isVaProduct()
    }
}
