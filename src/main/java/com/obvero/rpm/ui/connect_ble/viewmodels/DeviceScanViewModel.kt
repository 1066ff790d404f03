/*
 * Scans for BLE health devices and turns supported advertisements into HealthDevice entries, which
 * it publishes through scanResponse while the UI follows scanStage. A scan timeout becomes a
 * RetryableException until a counter limit is reached. handleScanError then posts retrySignal so
 * the observer can call scanDevices again, and resetRetryCount restores the budget. After the user
 * picks a device, registerDevice runs the device setup and then registers the device with the
 * server. readLogData pulls the device's history separately. Scan subscriptions live in
 * scanDisposable, apart from the setup, registration and history subscriptions held in
 * disposables.
 */
package com.obvero.rpm.ui.connect_ble.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.RegisterDeviceResponse
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.devices.DeviceModelDetector
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.exceptions.RetryableException
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.waitForFirstRecord
import com.obvero.rpm.helper.waitForNextRecord
import com.obvero.rpm.helper.bluetooth.BluStateLiveData
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel.ScanStage.ERROR
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel.ScanStage.INIT
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel.ScanStage.SCANNING
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel.ScanStage.STOP
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber

@HiltViewModel
class DeviceScanViewModel @Inject constructor(
    @ApplicationContext context: Context,
    val rxBleClient: RxBleClient,
    val repository: HealthDeviceRepository,
    val userAuth: UserAuth,
    val appRepository: AppRepository
) : ViewModel() {

    /**
     * Only registerDevice sets this, and it does so before setup starts, so it holds the device
     * even when setup fails.
     */
    var selectedDevice: HealthDevice? = null
        private set

    val bluetoothState: BluStateLiveData by lazy { BluStateLiveData(context) }
    val bluPermissions: Array<String> get() = rxBleClient.recommendedScanRuntimePermissions
    val disposables = CompositeDisposable()
    var scanResponse = MutableLiveData<HealthDevice?>(null)
    var retrySignal = MutableLiveData<Boolean>()
    var exception = MutableLiveData<Throwable?>(null)
    var addDeviceResponse = MutableLiveData<Response<RegisterDeviceResponse>>()
    var haveLogDataResponse = MutableLiveData<Pair<HealthDevice, Any>?>(null)
    /**
     * If the context is gone, the string lookup in handleScanError yields null and setError
     * receives null.
     */
    private val contextWeak = WeakReference(context)
    /**
     * Kept apart from disposables so that stopping or restarting a scan never cancels a device
     * setup, registration or history read in progress.
     */
    private val scanDisposable = CompositeDisposable()

    /**
     * Starts at INIT. It becomes SCANNING on subscribe, STOP through stopScanDevices and ERROR
     * through setError.
     */
    val scanStage = SingleLiveEvent(INIT)
    /**
     * Atomic because the increment runs on the io scheduler, while resetRetryCount may be called
     * from another thread.
     */
    private val silentRetryCount = AtomicInteger(0)

    enum class ScanStage {
        INIT, SCANNING, STOP, ERROR
    }

    val errorMessage: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun insert(healthDevice: HealthDevice): Single<Long> {
        return repository.insert(healthDevice)
    }

    override fun onCleared() {
        scanDisposable.clear()
        super.onCleared()
    }

    fun stopScanDevices() {
        scanStage.postValue(STOP)
        scanDisposable.clear()
    }

    /**
     * Unlike stopScanDevices, this posts no STOP, so scanStage keeps its last value.
     */
    fun stopScanDevicesSilently() {
        scanDisposable.clear()
    }


    /**
     * A null or empty filterModel accepts every supported model.
     */
    fun scanDevices(filterModel: String? = null) {
        Timber.i("start scan ble devices")
        scanDisposable.clear()
        // The timeout sits after the support filter and before the model filter. Unsupported
        // advertisements therefore never reset the timer, but supported devices of other models
        // do.
        val disposable = rxBleClient.scanBleDevices(scanSettings, scanFilter)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { scanStage.postValue(SCANNING) }
            .filter { DeviceModelDetector.isSupport(it) }
            .timeout(waitForFirstRecord(60), waitForNextRecord(20))
            .onErrorResumeNext { throwable: Throwable ->
                // A timeout is turned into a silent retry until the retry budget is used up
                if (throwable is TimeoutException && silentRetryCount.getAndIncrement() < MAX_RETRY_TIME) {
                    // getAndIncrement compares the old value, so counts 0 through 3 give four
                    // silent retries. The fifth timeout reaches handleScanError as a
                    // TimeoutException.
                    Observable.error(RetryableException())
                } else {
                    Observable.error(throwable)
                }
            }
            .filter {
                // buildHealthDevice runs again in the map below, and the !! there relies on it
                // returning non-null again for the same result.
                val device = DeviceModelDetector.buildHealthDevice(it, userAuth)
                device != null && (filterModel.isNullOrEmpty() || device.model == filterModel)
            }
            .map { DeviceModelDetector.buildHealthDevice(it, userAuth)!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This runs on the main thread after observeOn, so the value is set directly
                // rather than posted.
                scanResponse.value = it
            }, {
                handleScanError(it)
            })
        scanDisposable.add(disposable)
    }

    private fun handleScanError(it: Throwable) {
        // A BleScanException is also restarted silently, and it does not count against the retry
        // budget.
        if (it is RetryableException || it is BleScanException) {
            Timber.d("restart scan process silently")
            retrySignal.postValue(true)
        } else if (it is TimeoutException) {
            // A TimeoutException only gets here once the silent retry budget is spent.
            setError(contextWeak.get()?.getString(R.string.scan_bluetooth_devices_error))
        } else {
            Timber.e(it, "scan devices error")
            // A throwable without a message yields an empty error string.
            setError(it.message ?: "")
        }
    }

    /**
     * Setup must finish within 60 seconds. Only after it succeeds is the device registered with
     * the server, and either failure is posted to exception.
     */
    fun registerDevice(healthDevice: HealthDevice, iDevice: IDevice) {
        selectedDevice = healthDevice
        val disposable = iDevice
            .setup()
            .subscribeOn(Schedulers.io())
            .timeout(60, TimeUnit.SECONDS)
            .subscribe({
                addNewDevice(healthDevice)
            }, {
                exception.postValue(it)
            })
        disposables.add(disposable)
    }

    private fun addNewDevice(healthDevice: HealthDevice) {
        val disposable = repository.addNewDevice(healthDevice)
            .subscribeOn(Schedulers.io())
            .subscribe({
                addDeviceResponse.postValue(it)
            }, {
                exception.postValue(it)
            })
        disposables.add(disposable)
    }

    fun readLogData(iDevice: IDevice, device: HealthDevice) {
        // Cleared first so observers can tell a fresh read from the previous result.
        haveLogDataResponse.postValue(null)
        val disposable = iDevice.syncHistoryData()
            .subscribeOn(Schedulers.io())
            .subscribe({
                haveLogDataResponse.postValue(Pair(device, it))
            }, {
                exception.postValue(it)
                Timber.e(it, "readLogData error")
            })
        disposables.add(disposable)
    }

    /**
     * Writes 0 as the ask-to-sync-old-data value for this hwid, inside viewModelScope.
     */
    fun storeSkipStaleFlag(hwid: String) {
        viewModelScope.launch {
            repository.updateAskToSyncOldData(hwid, 0)
        }
    }

    /**
     * Both values are posted, so this can be called from any thread.
     */
    fun setError(message: String?) {
        scanStage.postValue(ERROR)
        errorMessage.postValue(message)
    }


    fun isBluetoothPermissionGranted() = rxBleClient.isScanRuntimePermissionGranted

    fun resetRetryCount() {
        silentRetryCount.set(0)
    }

    /**
     * A null model skips the connect guide.
     */
    fun isSkipConnectGuide(model: String?): Boolean {
        if (model == null) return true
        return appRepository.isSkipConnectHelp(model)
    }

    companion object {
        private const val MAX_RETRY_TIME = 4
        /**
         * Low-latency mode and first-match callbacks are used, and the empty filter below matches
         * every device.
         */
        private val scanSettings = ScanSettings
            .Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH)
            .build()
        private val scanFilter = ScanFilter.Builder().build()
    }
}
