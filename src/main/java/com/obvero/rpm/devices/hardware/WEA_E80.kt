/*
 * Open base definition for a band wearable in the "band" category, with the name "WEA", a PPG
 * attribute, eight vital-sign capabilities and a BandE80Impl device API. WEB_KumoWE and WEC_E90
 * extend it and replace only display details, so any change to its capabilities, methods or device
 * factory also changes those subclasses.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.band.e80.BandE80Impl
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Arrays
import java.util.Locale

open class WEA_E80 : IHardware {
    override val name: String get() = "wea".uppercase(Locale.getDefault())

    override val image: Int get() = R.drawable.wea

    override val attributes: List<HWAttribute> get() {
        return mutableListOf(HWAttribute.PPG)
    }

    /**
     * The builder receives capabilities in the listed order. HEART_RATE and BLOOD_PRESSURE pass
     * 2000, ELECTRO_CARDIO_GRAM passes 12, and the other five pass no number.
     */
    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE, 2000)
            .add(VSCapability.SPO2)
            .add(VSCapability.ELECTRO_CARDIO_GRAM, 12)
            .add(VSCapability.RESPIRATORY_RATE)
            .add(VSCapability.HEART_RATE_VARIABILITY)
            .add(VSCapability.STEP_COUNT)
            .add(VSCapability.BODY_TEMPERATURE)
            .add(VSCapability.BLOOD_PRESSURE, 2000)
            .build()
    }

    override val type: String get() = "band"

    /**
     * The device is built straight from the Context and hwid, with no BleAdapter cast.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return BandE80Impl(context, hwid)
    }

    override val methods: List<String> get() {
        return Arrays.asList("scannable", "measure_all")
    }

    override val manufacturer: String get() = "OEM"


    override val tutorial: String get() {
        return "file:///android_asset/wea.html"
    }

}
