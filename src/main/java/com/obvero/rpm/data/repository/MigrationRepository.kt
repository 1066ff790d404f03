/*
 * Supports migrating stored devices. It keeps the migration version in SharedPrefs, lists the
 * logged-in user's devices from the local DAO, and re-registers a device with the remote endpoint
 * by copying its fields and hardware mapping into a request.
 */
package com.obvero.rpm.data.repository

import android.content.Context

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.RegisterDeviceRequest
import com.obvero.rpm.data.api.response.RegisterDeviceResponse
import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.UserAuth

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

import retrofit2.Response

class MigrationRepository @Inject constructor(private val sharedPref: SharedPrefs,
                                              private val service: RemoteUserEndpoint,
                                              private val mHeathDeviceDao: HealthDeviceDAO,
                                              private val userAuth: UserAuth,
                                              @param:ApplicationContext val context: Context) {
    companion object {
        @JvmStatic
        val APP_MIGRATION_VERSION_KEY = "app_migration_version"
        @JvmStatic
        val APP_MIGRATION_VERSION = 2
    }

    /**
     * Reads 0 when no version was ever saved, so a fresh install is below APP_MIGRATION_VERSION.
     */
    var migrationVersion: Int
        get() = sharedPref.getInt(APP_MIGRATION_VERSION_KEY, 0)
        set(version) {
            sharedPref.put(APP_MIGRATION_VERSION_KEY, version)
        }

    fun registerDevice(healthDevice: HealthDevice): Single<Response<RegisterDeviceResponse>> {
        val request = RegisterDeviceRequest()
        request.hwid(healthDevice.hwIdentifier.toString())
        request.description("")
        request.metadata(healthDevice.metadata)
        request.deviceDetails(RegisterDeviceRequest.ClientInfo())
        request.displayname(healthDevice.name)
        request.name(healthDevice.deviceName)
        request.type(healthDevice.type)
        request.model(healthDevice.model)
        // model!! throws if the device has no model. A model that HardwareMapper does not know
        // leaves methods and capabilities null.
        request.methods(HardwareMapper[healthDevice.model!!]?.methods)
        request.capabilities(HardwareMapper[healthDevice.model!!]?.capabilities)
        return service.registerUserDevice(request)
    }

    /**
     * True whenever a user is logged in. The stored migration version is not checked here.
     */
    val isMigrateDeviceNeeded: Boolean
        get() = userAuth.isUserLogin()

    fun getDevices(): Observable<List<HealthDevice>> {
        // Scoped to the userId read at the moment getDevices is called.
        return mHeathDeviceDao.getDevices(userAuth.userId())
    }

}
