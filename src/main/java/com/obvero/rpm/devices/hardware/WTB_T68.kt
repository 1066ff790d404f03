/*
 * Describes a band wearable whose name getter yields "WTC", even though the class is WTB_T68. It
 * has the same capability list and methods as the T1 entries but uses its own T68 image, its own
 * tutorial asset, and a T68_Band device API built from the Context and hwid.
 */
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
    override val name: String get() = "wtc".uppercase(Locale.getDefault())

    override val image: Int get() = R.drawable.t68

    override val type: String get() {
        return "band"
    }


    /**
     * As in the T1 entries, each single vital passes 5000, and MEASURE_ALL passes 60 * 1000, which
     * is 60000.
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

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return T68_Band(context, hwid)
    }

    override val methods: List<String> get() {
        return listOf("scannable", "measure_all")
    }

    override val manufacturer: String get() {
        return "OEM"
    }



    /**
     * The tutorial file is wtb.html, while the name getter yields "WTC".
     */
    override val tutorial: String get() {
        return "file:///android_asset/wtb.html"
    }

}
