package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.band.swb.SWB_Band
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * Hardware descriptor for the "wsa" band, driven by SWB_Band.
 */
class WSA_SWB : IHardware {
    override fun getName(): String = "wsa".uppercase(Locale.getDefault())

    override fun getImage(): Int = R.drawable.swb

    override fun getType(): String {
        return "band"
    }

    /**
     * Values differ by capability: 500 for heart rate, SpO2 and blood pressure, and 1000 for body
     * temperature.
     */
    override fun getCapabilities(): List<CapabilitiesEntity> {
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE, 500)
            .add(VSCapability.SPO2, 500)
            .add(VSCapability.BODY_TEMPERATURE, 1000)
            .add(VSCapability.BLOOD_PRESSURE, 500)
            .build()
    }

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        // SWB_Band takes the Context and the hardware id directly.
        return SWB_Band(context, hwid)
    }

    override fun getMethods(): List<String> {
        // Both scanning and "measure_all" are offered for this band.
        return listOf("scannable", "measure_all")
    }

    override fun getManufacturer(): String {
        return "OEM"
    }


    override fun getTutorial(): String {
        return "file:///android_asset/wsa.html"
    }

}
