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

/**
 * Hardware descriptor for the A&D "thermoB" thermometer, driven by AND201Thermo over BLE.
 */
class THERMOB_AND : IHardware {
    override fun getName(): String = "thermoB".uppercase(Locale.getDefault())

    override fun getImage(): Int = R.drawable.thermob_and

    override fun getType(): String = "thermo"

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        // AND201Thermo needs a BleAdapter, so the BleManager instance is cast and the cast throws
        // if the type differs.
        return AND201Thermo(
            BleManager.getInstance(context) as BleAdapter,
            hwid
        )
    }

    override fun getMethods(): List<String> {
        // Only "scannable" is offered, so no "measure_all" action is listed for this thermometer.
        return listOf("scannable")
    }


    override fun getCapabilities(): List<CapabilitiesEntity> {
        return CapabilitiesBuilder()
            .add(VSCapability.BODY_TEMPERATURE)
            .build()
    }

    override fun getManufacturer(): String  = "A&D"


    override fun getTutorial(): String {
        return "file:///android_asset/thermob.html"
    }

}
