/*
 * Describes a band wearable whose name getter yields "WTA". It has the same capabilities, methods,
 * image, T01IBand device API and tutorial page as WTA_T1, whose name is "WTB" instead. Each getter
 * builds a fresh value on every read, and members not overridden here fall back to IHardware
 * defaults.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.band.t1.T01IBand
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class WTA_T1S : IHardware {
    override val name: String get() = "wta".uppercase(Locale.getDefault())

    override val image: Int get() = R.drawable.t1s

    override val type: String get() {
        return "band"
    }

    /**
     * The four single vitals each pass 5000, while MEASURE_ALL passes 60 * 1000, which is 60000.
     * These numbers are identical to those in WTA_T1.
     */
    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE,5000)
            .add(VSCapability.SPO2,5000)
            .add(VSCapability.BODY_TEMPERATURE,5000)
            .add(VSCapability.BLOOD_PRESSURE,5000)
            .add(VSCapability.MEASURE_ALL,60 *1000)
            .build()
    }

    /**
     * The T01IBand device API is shared with WTA_T1; only the hwid passed in tells the two devices
     * apart.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return T01IBand(context, hwid)
    }

    override val methods: List<String> get() {
        return listOf("scannable", "measure_all")
    }

    override val manufacturer: String get() {
        return "OEM"
    }


    override val tutorial: String get() {
        return "file:///android_asset/wta.html"
    }

}
