/*
 * Has the same shape as WVA_V19 and is backed by the same V19IBand device API. It differs only in
 * its name, drawable, tutorial page and BLOOD_PRESSURE value. Every getter returns a constant, so
 * an instance carries no state of its own.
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

class WVB_EWatch : IHardware {
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return V19IBand.getInstance(context, hwid)
    }

    override val name: String get() {
        return "wvb".uppercase(Locale.getDefault())
    }

    override val image: Int get() {
        return R.drawable.ewatch
    }

    override val manufacturer: String get() {
        return "OEM"
    }

    override val type: String get() {
        return "band";
    }

    override val capabilities: List<CapabilitiesEntity> get() {
        // A new list is built on each read. BLOOD_PRESSURE gets 1000 * 15 = 15000, against 26000
        // in WVA_V19, while the other two match at 1000.
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE, 1000)
            .add(VSCapability.SPO2, 1000)
            .add(VSCapability.BLOOD_PRESSURE, 1000 * 15)
            .build()
    }

    override val methods: List<String> get() {
        return listOf("scannable", "measure_all")
    }

    override val tutorial: String get() {
        return "file:///android_asset/wvb.html"
    }
}
