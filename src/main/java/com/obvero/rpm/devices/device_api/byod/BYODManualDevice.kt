/*
 * A device reached only by manual input: it always reports itself connectible, whatever context,
 * hardware id or name it gets, and its setup completes at once.
 */
package com.obvero.rpm.devices.device_api.byod

import android.content.Context

import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_method.DeviceMethod

import io.reactivex.Completable
import io.reactivex.Observable

class BYODManualDevice : IDevice {
    override fun supportedMethods(): List<DeviceMethod> {
        return arrayListOf(DeviceMethod.MANUAL_INPUT)
    }

    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        return Observable.just(true)
    }

    override fun setup(): Completable {
        return Completable.complete()
    }
}
