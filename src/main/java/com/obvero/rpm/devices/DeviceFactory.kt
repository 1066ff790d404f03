package com.obvero.rpm.devices

import android.content.Context

import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.hardware.HardwareMapper

import timber.log.Timber

object DeviceFactory {
    /**
     * Creates the [IDevice] API of the given device based on its model.
     * Returns null when there is no device, no hardware for the model, or creation fails.
     */
    fun create(
        context: Context,
        device: HealthDevice?,
    ): IDevice? {
        // A null model makes `!!` throw, and any exception from getDeviceApi lands in the catch,
        // so callers only ever see null on failure, never an exception.
        return try {
            device?.let {
                HardwareMapper.get(it.model!!)?.let { hw ->
                    return hw.getDeviceApi(context, it.hwid)
                }
                Timber.i("IHardware is null")
                return null
            }
            return null
        } catch (e: Exception) {
            return null
        }
    }
}
