/*
 * Describes one hardware model as fixed values. Every getter returns a constant, and getDeviceApi
 * hands connection work to V19IBand for the given hwid. Callers read name, image, type,
 * capabilities, methods and tutorial to show and drive the device.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context

import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.band.v19.V19IBand
import com.obvero.rpm.helper.CapabilitiesBuilder

import java.util.Locale

class WVA_V19 : IHardware {
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return V19IBand.getInstance(context, hwid)
    }

    override val name: String get() {
        return "wva".uppercase(Locale.getDefault())
    }

    override val image: Int get() {
        return R.drawable.v19
    }

    override val manufacturer: String get() {
        return "OEM"
    }

    override val type: String get() {
        return "band";
    }

    override val capabilities: List<CapabilitiesEntity> get() {
       // A new list is built on every read. BLOOD_PRESSURE gets 1000 * 26 = 26000, while
       // HEART_RATE and SPO2 get 1000 each.
       return CapabilitiesBuilder()
           .add(VSCapability.HEART_RATE, 1000)
           .add(VSCapability.SPO2, 1000)
           .add(VSCapability.BLOOD_PRESSURE, 1000 * 26)
           .build()
    }

    override val methods: List<String> get() {
       return listOf("scannable", "measure_all")
    }

    override val tutorial: String get() {
        return "file:///android_asset/wva.html"
    }
}
