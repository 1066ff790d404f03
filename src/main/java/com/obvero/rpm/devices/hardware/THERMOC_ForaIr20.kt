package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.thermometer.fora_ir20.ForaIr20Thermo
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * Hardware descriptor for the FORA IR20b thermometer, the only thermometer here with a pairing
 * guide page and a common name.
 */
class THERMOC_ForaIr20 : IHardware {
    override fun getName(): String = "thermoC".uppercase(Locale.getDefault())

    override fun getImage(): Int = R.drawable.thermoc_fora

    override fun getType(): String = "thermo"

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        // ForaIr20Thermo also takes the Context, unlike the other thermometer drivers.
        return ForaIr20Thermo(
            BleManager.getInstance(context) as BleAdapter,
            hwid,
            context
        )
    }

    override fun getMethods(): List<String> {
        return listOf("scannable")
    }

    override fun getCapabilities(): List<CapabilitiesEntity> {
        return CapabilitiesBuilder()
            .add(VSCapability.BODY_TEMPERATURE)
            .build()
    }

    /**
     * A fresh mutable list is built on every call, so callers never share state between calls.
     */
    override fun getAttributes(): List<HWAttribute> {
        val att =  mutableListOf<HWAttribute>()
        // SYNC_IMMEDIATE marks this device's readings to be synced without waiting.
        att.add(HWAttribute.SYNC_IMMEDIATE)

        return att;
    }
    override fun getManufacturer(): String = "FORA"

    override fun getGuideLinePage(): String {
        // The asset path contains a space inside the "Pairing Guide" folder name, so it must match
        // the asset folder exactly.
        return "file:///android_asset/Pairing Guide/thermoc.html";
    }

    override fun getCommonName(): String {
        return "FORA IR20b BLE"
    }

    override fun getTutorial(): String {
        return "file:///android_asset/thermoc.html"
    }

}
