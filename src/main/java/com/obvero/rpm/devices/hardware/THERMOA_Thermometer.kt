/*
 * Describes one thermometer model for the app: a name getter yielding "THERMOA", an image, the
 * category "thermo", the methods "scannable" and "measure_all", a single body-temperature
 * capability, and a factory for its Thermo device API. Each property is a getter, so lists and
 * builders are rebuilt on every read, and members not overridden here come from IHardware
 * defaults.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.thermometer.Thermo
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Arrays
import java.util.Locale

class THERMOA_Thermometer : IHardware {
    override val name: String get() = "thermoA".uppercase(Locale.getDefault())

    override val image: Int get() = R.drawable.thermoa

    override val type: String get() = "thermo"

    /**
     * BleManager.getInstance must return a BleAdapter, or the cast throws ClassCastException
     * before any Thermo object exists.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return Thermo(
            BleManager.getInstance(context) as BleAdapter,
            hwid
        )
    }

    override val methods: List<String> get() {
        return Arrays.asList("scannable", "measure_all")
    }


    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.BODY_TEMPERATURE)
            .build()
    }

    override val manufacturer: String get() {
      return "Thermo"
    }


    override val tutorial: String get() {
        return "file:///android_asset/thermoa.html"
    }

}
