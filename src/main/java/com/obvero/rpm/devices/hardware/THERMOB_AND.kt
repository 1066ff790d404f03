/*
 * Describes a second thermometer entry in the "thermo" category: the name getter yields "THERMOB",
 * it reports one body-temperature capability, and it builds an AND201Thermo device API on the
 * shared BLE manager. Each value is rebuilt on every read, and members not overridden here fall
 * back to IHardware defaults.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.thermometer.and_201.AND201Thermo
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class THERMOB_AND : IHardware {
    override val name: String get() = "thermoB".uppercase(Locale.getDefault())

    override val image: Int get() = R.drawable.thermob_and

    override val type: String get() = "thermo"

    /**
     * The cast to BleAdapter throws ClassCastException if the BleManager instance is any other
     * type.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return AND201Thermo(
            BleManager.getInstance(context) as BleAdapter,
            hwid
        )
    }

    /**
     * Only "scannable" is listed here, so no "measure_all" entry is offered for this model.
     */
    override val methods: List<String> get() {
        return listOf("scannable")
    }


    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.BODY_TEMPERATURE)
            .build()
    }

    override val manufacturer: String get() = "A&D"


    override val tutorial: String get() {
        return "file:///android_asset/thermob.html"
    }

}
