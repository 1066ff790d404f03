/*
 * Backs the phone-line setup screen: it mirrors the wired-connection flag from AppRepository,
 * lists attached USB devices with whether the app holds permission for each, and tracks whether a
 * phone number was entered. validateData stores the number, and getConfig later turns it into a
 * WiredConnectionConfig using the mode set by selectMode. testConnection combines that config with
 * the first permitted device, opens a serial connection and shows a toast when setup reports
 * success. When connecting throws, it asks for USB permission, and the answer reloads the device
 * list and is published through phoneLinePermissionGrant. Rx subscriptions collect in
 * compositeDisposable, which is cleared when the ViewModel is cleared.
 */
package com.obvero.rpm.ui.phoneline_setup

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.model.ConnectionMode
import com.obvero.rpm.data.model.WiredConnectionConfig
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.helper.ComPortHelper
import com.obvero.rpm.network.PhoneLineService
import com.calnebex.rxcom.SerialDataIOImpl
import com.calnebex.rxcom.SerialManager
import com.calnebex.rxcom.SerialManagerImpl
import dagger.hilt.android.qualifiers.ApplicationContext
import es.dmoral.toasty.Toasty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class FragmentPhoneLineSetupViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val appRepository: AppRepository,
    private val phoneLineService: PhoneLineService
) : ViewModel() {

    private val _phoneLineEnabled = MutableLiveData(false)
    private val _configValid = MutableLiveData(false)
    private val _devices = MutableLiveData<List<UsbDeviceWithPermission>>(listOf())
    private val _phoneNumber = MutableLiveData("")
    /**
     * Stays null until a permission request answers, then holds whether access was granted.
     */
    private val _phoneLinePermissionGrant = MutableLiveData<Boolean?>(null)

    /**
     * Starts as AUTO and changes only through selectMode; it is read each time getConfig builds a
     * config.
     */
    private var selectedMode: ConnectionMode = ConnectionMode.AUTO

    val phoneLineEnabled: LiveData<Boolean> = _phoneLineEnabled
    val configValid: LiveData<Boolean> = _configValid
    val devices: LiveData<List<UsbDeviceWithPermission>> = _devices
    val phoneLinePermissionGrant: LiveData<Boolean?> = _phoneLinePermissionGrant

    val compositeDisposable = CompositeDisposable()

    private val manager: UsbManager
    private val serialManager: SerialManager
    val mContext: WeakReference<Context> = WeakReference(context)

    init {
        // postValue is asynchronous, so observers see the stored flag only after the main thread
        // applies the queued update.
        _phoneLineEnabled.postValue(appRepository.useWiredConnection())
        manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        serialManager = SerialManagerImpl(context)
        reloadDevices()
    }

    fun reloadDevices() {
        // Takes a snapshot of the attached devices at call time; each entry keeps the permission
        // state read here until the next reload.
        val _d = manager.deviceList.values.toList().map { u ->
            UsbDeviceWithPermission(
                u,
                manager.hasPermission(u)
            )
        }
        _devices.postValue(_d)
    }

    fun useWiredConnection(status: Boolean) {
        appRepository.setUseWiredConnection(status)
        _phoneLineEnabled.postValue(status)
    }

    fun getSavedConfig(): WiredConnectionConfig {
        return appRepository.wiredConnectionConfig
    }

    fun validateData(phoneNumber: String?) {
        _phoneNumber.postValue(phoneNumber)
        if (phoneNumber.isNullOrEmpty()) {
            _configValid.postValue(false)
        } else {
            _configValid.postValue(true)
        }
    }

    fun getConfig(): WiredConnectionConfig? {
        // Reads the last applied value; because validateData uses postValue, a number posted
        // moments earlier may not be visible yet, and an empty string yields null.
        val phoneNumber = _phoneNumber.value ?: ""
        return if (phoneNumber.isNotEmpty()) {
            WiredConnectionConfig(
                phoneNumber = phoneNumber,
                mode = selectedMode
            )
        } else {
            null
        }
    }

    fun testConnection(view: View) {
        val config = getConfig()
        // Takes the first granted device from the last loaded list; when no device is granted or
        // no number is set, the method does nothing.
        val device = getDevice()

        if (config != null && device != null) {
            try {
                val connection = serialManager.connect(device)!!
                val s = SerialDataIOImpl(connection, config.phoneNumber).apply { start() }
                // Setup runs on the io scheduler and the result arrives on the main thread so the
                // toast can be shown; only a true result with no error shows one. Disposing the
                // subscription stops the serial IO started above.
                val disposable = s.setupConnection().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose { s.stop() }
                    .subscribe { isConnected: Boolean?, throwable: Throwable? ->
                        if (throwable == null && isConnected == true) {
                            Toasty.success(view.context, "Success").show()
                        }
                    }
                compositeDisposable.add(disposable)

            } catch (e: Exception) {
                Timber.i("cache exception")
                // Connecting failed, most likely because USB access has not been granted yet
                requestPermission(view.context, device)
            }
        }
    }

    fun requestPermission(context: Context, device: UsbDevice) {
        val perDisposable = ComPortHelper.requestPermission(context, device)
            .subscribeOn(Schedulers.io())
            .subscribe { isGranted: Boolean ->
                Timber.i("is_granted: %s", isGranted)
                // Refreshes the device list so its permission icons match the answer.
                reloadDevices()
                _phoneLinePermissionGrant.postValue(isGranted)
            }
        compositeDisposable.add(perDisposable)
    }

    fun getDevice(): UsbDevice? {
        return devices.value?.filter {
            it.isGranted
        }?.map { it.device }?.firstOrNull()
    }

    fun onDeviceSelected(usbDevice: UsbDevice?) {
        serialManager.connect(usbDevice!!)
    }

    fun saveWiredConnectionConfig(config: WiredConnectionConfig) {
        appRepository.saveWiredConnectionConfig(config)
    }

    fun selectMode(mode: ConnectionMode) {
        selectedMode = mode
    }

    override fun onCleared() {
        // Disposes every collected subscription, which also stops any running test connection
        // through its doOnDispose hook.
        compositeDisposable.clear()
        super.onCleared()
    }
}
