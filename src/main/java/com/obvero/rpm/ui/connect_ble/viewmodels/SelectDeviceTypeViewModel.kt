/*
 * Drives a device-type picker and the pairing of a health device. loadData fetches the user's DMP
 * devices into a map keyed by model. It then splits all device types into those with at least one
 * model found in that map, or every type with devices when DMP support is off, and posts the
 * supported list and whether other types remain. registerDevice runs the device's setup, then
 * stores it through the repository, and readLogData pulls history from the device. Every Rx
 * subscription joins one CompositeDisposable that release clears.
 */
package com.obvero.rpm.ui.connect_ble.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvero.rpm.data.api.response.DmpDevice
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.RemoteUserRepository
import com.obvero.rpm.devices.DeviceConstants
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.extension.toThrowable
import com.obvero.rpm.ui.connect_ble.AddDeviceHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SelectDeviceTypeViewModel @Inject constructor(
    val repository: HealthDeviceRepository,
    private val vitalSignRepository: VitalSignMeasureRepository,
    val remoteUserRepository: RemoteUserRepository,
    appRepository: AppRepository,
    private val userAuth: UserAuth,
    private val dmpUserRepository: DmpUserRepository,
) : ViewModel() {

    /**
     * clear leaves the container usable, so loadData or registerDevice can run again after
     * release.
     */
    val disposables = CompositeDisposable()
    var supportedTypesLive = MutableLiveData<List<String>>()
    var hasMoreTypesLive = SingleLiveEvent<Boolean>()

    var throwableMutableLiveData = MutableLiveData<Throwable?>(null)
    var isRegisterCompleted = SingleLiveEvent<HealthDevice>()
    var haveLogDataResponse = MutableLiveData<Pair<HealthDevice, Any?>?>(null)
    /**
     * Filled by loadDmp and read by isDmpSupported, so filtering must run after loading; for
     * duplicate models the last device seen wins.
     */
    private var dmpDevicesMap: MutableMap<String, DmpDevice> = mutableMapOf()

    fun doShowMore() {
        val allTypes = DeviceConstants.Types.getAllTypes(DeviceHelper.isVaProduct(), true)
        // Posting false hides the show-more option once the full list is shown.
        hasMoreTypesLive.postValue(false)
        supportedTypesLive.postValue(allTypes)
    }

    fun loadData() {

        // Completable.defer delays building the filter step until the DMP load completes, so the
        // map is filled before filterDeviceTypes reads it.
        val disposable =
            loadDmp()
                .subscribeOn(Schedulers.io())
                .andThen(Completable.defer { doFilterDeviceType() })
                .subscribe(
                    {}, { t -> throwableMutableLiveData.postValue(t) }
                )
        disposables.add(disposable)

    }

    private fun loadDmp(): Completable {
        // Cleared on the calling thread before the request is subscribed; the map is refilled
        // later on the io thread.
        dmpDevicesMap.clear()
        return dmpUserRepository.getAllDevice(userAuth.userId())
            .subscribeOn(Schedulers.io())
            .map {
                for (dmpDevice in it) {
                    // The !! throws on a device with no model, which fails the whole load and
                    // reaches throwableMutableLiveData through loadData's error handler.
                    dmpDevicesMap[dmpDevice.model!!] = dmpDevice
                }
            }.ignoreElement()
    }

    private fun doFilterDeviceType(): Completable {
        // The value 1 only carries the filter work onto the io scheduler and is ignored.
        return Single.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                val newTypes = filterDeviceTypes()
                supportedTypesLive.postValue(newTypes)
            }.ignoreElement()
    }

    fun release() {
        disposables.clear()
    }

    /**
     * Register device to our Backend server to store device info
     */
    fun registerDevice(healthDevice: HealthDevice, iDevice: IDevice) {
        val disposable =
            iDevice.setup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(60, TimeUnit.SECONDS)
                .subscribe(
                    { syncDeviceWithServer(healthDevice) }, {
                        throwableMutableLiveData.postValue(it)
                    }
                )

        disposables.add(disposable)
    }

    private fun syncDeviceWithServer(healthDevice: HealthDevice) {
        val disposable =
            repository.addNewDevice(healthDevice)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {

                        // An HTTP error response arrives in the success callback, so its error
                        // body is converted to a throwable here; a null body posts null.
                        if (it.isSuccessful) {

                            isRegisterCompleted.postValue(healthDevice)
                        } else {
                            throwableMutableLiveData.postValue(it.errorBody()?.toThrowable())
                        }

                    },
                    {

                        throwableMutableLiveData.postValue(it)
                        Timber.e(it, "registerDevice error")
                    }
                )
        disposables.add(disposable)
    }

    fun readLogData(device: HealthDevice, iDevice: IDevice) {
        // Reset first so observers don't act on the previous device's result while this sync runs.
        haveLogDataResponse.postValue(null)
        val disposable =
            iDevice.syncHistoryData()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        haveLogDataResponse.postValue(Pair(device, it))
                    },
                    {
                        throwableMutableLiveData.postValue(it)
                        Timber.e(it, "readLogData error")
                    }
                )
        disposables.add(disposable)
    }

    fun storeSkipStaleFlag(hwid: String) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the write is cancelled if the ViewModel is cleared before
            // it finishes.
            vitalSignRepository.updateAskToSyncOldData(hwid, 0)
        }
    }

    private fun filterDeviceTypes(): List<String> {
        val allTypes = DeviceConstants.Types.getAllTypes(DeviceHelper.isVaProduct(), true)
        val supportedTypes = mutableListOf<String>()
        val otherTypes = mutableListOf<String>()

        // For example, with types A and B, if one of A's models is in dmpDevicesMap and none of
        // B's are, A goes to supportedTypes and B to otherTypes. hasMoreTypesLive then gets true.
        allTypes.forEach {
            //Check if at least one device of this type is supported
            val model = AddDeviceHelper.getDevicesByType(it).firstOrNull { device ->
                isDmpSupported(device.model)
            }
            if (model != null) {
                supportedTypes.add(it)
            } else {
                otherTypes.add(it)
            }
        }

        Timber.i("otherTypes: ${otherTypes.size}")
        hasMoreTypesLive.postValue(otherTypes.isNotEmpty())
        return supportedTypes
    }

    private fun isDmpSupported(model: String): Boolean {
        // With DMP support off this is true for any model, so only types with no devices at all
        // end up in otherTypes.
        return dmpDevicesMap[model] != null || !DeviceHelper.isSupportDMP()
    }

}
