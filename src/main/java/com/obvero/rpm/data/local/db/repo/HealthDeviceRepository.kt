/*
 * Reads, activates, updates and removes a user's health devices through the device DAO, and
 * registers new devices with the remote endpoint. Most queries take the current user id from
 * UserAuth, while getDevicesByUserId and getDeviceBy take it from the caller. Activation passes
 * the user, hwid, type and the "active"/"disabled" strings to disableOtherDevice, except for
 * manual devices. A new device is sent to the server first, and only a successful response leads
 * to the local insert and activation.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.RegisterDeviceRequest
import com.obvero.rpm.data.api.response.RegisterDeviceResponse
import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.WatchCalibration
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.BackgroundScanManager
import com.google.gson.reflect.TypeToken
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class HealthDeviceRepository @Inject constructor(
    val mHeathDeviceDao: HealthDeviceDAO,
    val sharedPrefs: SharedPrefs,
    val service: RemoteUserEndpoint,
    val userAuth: UserAuth
) {


    fun getAllActiveDevices(): LiveData<List<HealthDevice>> {
        return mHeathDeviceDao.getActiveHealthDevices(userAuth.userId())
    }

    fun getActiveDevices(): Single<List<HealthDevice>> {
        return mHeathDeviceDao.getActiveDevices(userAuth.userId())
    }

    fun getDevicesByUserId(userId: String?): LiveData<List<HealthDevice>> {
        return mHeathDeviceDao.getHealthDevices(userId)
    }


    fun insert(device: HealthDevice?): Single<Long> {
        // The !! throws at call time when device is null, before any Single exists, so the caller
        // sees a thrown exception rather than an error signal.
        return mHeathDeviceDao.add(device!!)
    }


    fun setActiveDevice(device: HealthDevice): Single<Int> {
        // BackgroundScanManager is updated eagerly and for every type, including manual, even if
        // the returned Single is never subscribed.
        BackgroundScanManager.updateActiveDevice(device, sharedPrefs)
        // Manual devices skip the DAO and report 1 as the count.
        return if (device.type == "manual") {
            Single.just(1)
        } else {
            mHeathDeviceDao.disableOtherDevice(
                userAuth.userId(),
                device.hwid,
                device.type,
                "active", "disabled"
            )
        }
    }

    fun getDeviceById(hwid: String?): LiveData<HealthDevice?> {
        return mHeathDeviceDao.getDeviceById(hwid)
    }


    fun removeDevice(hwid: String?): Single<Boolean> {
        // Whatever the DAO emits becomes true, and a failure arrives as an error, never as false.
        return mHeathDeviceDao.removeDevice(hwid).map { true }

    }

    fun setActiveDeviceById(hwid: String?, type: String?): Single<Boolean> {
        // The device is set active first, and disableOtherDevice runs only after that succeeds.
        // Unlike setActiveDevice, there is no manual shortcut and no BackgroundScanManager update.
        return mHeathDeviceDao.setDeviceStatus(hwid, "active")
            .subscribeOn(Schedulers.io())
            .flatMap {
                mHeathDeviceDao.disableOtherDevice(
                    userAuth.userId(),
                    hwid,
                    type,
                    "active", "disabled"
                )
            }.map { true }
    }


    fun insertAndSetActive(device: HealthDevice): Completable {
        // The inserted row id is discarded, and activation starts only after the insert succeeds.
        return insert(device).subscribeOn(Schedulers.io())
            .flatMap {
                setActiveDevice(device)
            }
            .ignoreElement()
    }


    fun getDevices(): Observable<List<HealthDevice>> {
        return mHeathDeviceDao.getDevices(userAuth.userId())
    }

    /**
     * get (active) bands
     */
    fun getActiveDevice(): Single<HealthDevice> {
        // The literal strings "band" and "active" mean that an active device of any other type is
        // not returned.
        return mHeathDeviceDao.getActiveBand(
            userAuth.userId(),
            "band",
            "active"
        )
    }

    fun getDeviceByHwid(mHwid: String?): Single<HealthDevice> {
        return mHeathDeviceDao.getDeviceByIdSingle(mHwid)
    }

    fun getDeviceBy(userId: String?, mHwid: String?): Single<HealthDevice> {
        return mHeathDeviceDao.getDeviceBy(userId, mHwid)
    }

    fun updateMeasureInterval(hwid: String?, interval: Int) =
        mHeathDeviceDao.updateMeasuresInterval(hwid, interval).ignoreElement()

    fun updateDeviceCalib(hwid: String, calib: WatchCalibration): Single<Int> {
        return mHeathDeviceDao.updateDeviceCalib(hwid, calib)
    }

    /**
     * The device is stored locally only after the register call succeeds; the server response is
     * passed through unchanged once the insert and activation complete. An error status is passed
     * through with no local row, as is an error from either step.
     */
    fun addNewDevice(device: HealthDevice): Single<Response<RegisterDeviceResponse>> {
        // registerDevice builds the request eagerly on the caller's thread, and only the network
        // call and later steps run on the IO scheduler.
        return registerDevice(device)
            .subscribeOn(Schedulers.io())
            .flatMap { response ->
                if (!response.isSuccessful) return@flatMap Single.just(response)
                insertAndSetActive(device)
                    .toSingleDefault(response)
            }
    }

    private fun registerDevice(device: HealthDevice): Single<Response<RegisterDeviceResponse>> {
        val request = RegisterDeviceRequest()
        // With string templates, a null hwIdentifier is sent as the text "null".
        request.hwid("${device.hwIdentifier}")
        request.description("")
        request.metadata(device.metadata)
        request.deviceDetails(RegisterDeviceRequest.ClientInfo())
        request.displayname(device.name)
        request.name(device.deviceName)
        request.type(device.type)
        request.model(device.model)
        // This is null for a model missing from the hardware table, and then methods is null.
        val hardware = HardwareMapper.get(device.model)
        request.methods(hardware?.methods)

        //return custom/manual capabilities
        if (!device.capabilitiesManual.isNullOrEmpty()) {
            val token = object : TypeToken<ArrayList<CapabilitiesEntity?>?>() {}.type
            request.capabilities(
                GsonProvider.get()
                    .fromJson(device.capabilitiesManual, token)
            )
        } else {
            val hardware = HardwareMapper.get(device.model)
            request.capabilities(hardware?.capabilities)
        }

        return service.registerUserDevice(request)
    }

    suspend fun updateAskToSyncOldData(hwid: String, answer: Int): Int {
        // The DAO write runs on Dispatchers.IO, and its Int result is returned to the suspended
        // caller.
        return withContext(Dispatchers.IO) {
            mHeathDeviceDao.updateAskToSyncOldData(hwid, answer)
        }
    }

}
