package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.band.t68.T68_Band
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class WTB_T68 : IHardware {
    /**
     * The name is "wtc", while the tutorial file is wtb.html.
     */
    override fun getName(): String = "wtc".uppercase(Locale.getDefault())

    override fun getImage(): Int = R.drawable.t68

    override fun getType(): String {
        return "band"
    }


    /**
     * Each vital takes 5000, and MEASURE_ALL takes 60 * 1000 = 60000, the same values as the T1
     * bands.
     */
    override fun getCapabilities(): List<CapabilitiesEntity> {
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE,5000)
            .add(VSCapability.SPO2,5000)
            .add(VSCapability.BODY_TEMPERATURE,5000)
            .add(VSCapability.BLOOD_PRESSURE,5000)
            .add(VSCapability.MEASURE_ALL,60 *1000)
            .build()
    }

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        // T68_Band takes the Context and the hardware id directly.
        return T68_Band(context, hwid)
    }

    override fun getMethods(): List<String> {
        return listOf("scannable", "measure_all")
    }

    override fun getManufacturer(): String {
        return "OEM"
    }



    override fun getTutorial(): String {
        return "file:///android_asset/wtb.html"
    }

}
