/*
 * Describes a band wearable named "WSA" in the "band" category, with four vital-sign capabilities,
 * the methods "scannable" and "measure_all", and an SWB_Band device API built from the Context and
 * hwid. Each getter builds a fresh value on every read, and members not overridden here come from
 * IHardware defaults.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.band.swb.SWB_Band
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class WSA_SWB : IHardware {
    override val name: String get() = "wsa".uppercase(Locale.getDefault())

    override val image: Int get() = R.drawable.swb

    override val type: String get() {
        return "band"
    }

    /**
     * Each of the four capabilities passes an explicit number: body temperature passes 1000 and
     * the other three pass 500.
     */
    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE, 500)
            .add(VSCapability.SPO2, 500)
            .add(VSCapability.BODY_TEMPERATURE, 1000)
            .add(VSCapability.BLOOD_PRESSURE, 500)
            .build()
    }

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return SWB_Band(context, hwid)
    }

    override val methods: List<String> get() {
        return listOf("scannable", "measure_all")
    }

    override val manufacturer: String get() {
        return "OEM"
    }


    override val tutorial: String get() {
        return "file:///android_asset/wsa.html"
    }

}
