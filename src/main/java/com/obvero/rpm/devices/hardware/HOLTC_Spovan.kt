package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.holter.spovan.SpovanEcgApi
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * Holter entry registered under "holtc". Its ECG value is 4, compared with 8 for the other
 * holters.
 */
class HOLTC_Spovan : IHardware {
    override fun getType(): String {
        return "holter"
    }

    override fun getImage(): Int {
        return R.drawable.holtc
    }

    override fun getName(): String {
        // Locale.ROOT keeps the upper-case name the same on every device locale.
        return "holtc".uppercase(Locale.ROOT)
    }

    override fun getManufacturer(): String {
        return "Spovan"
    }

    override fun getCapabilities(): List<CapabilitiesEntity?> {
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE, 40)
            .add(VSCapability.ELECTRO_CARDIO_GRAM, 4)
            .build()
    }

    /**
     * The arguments are in a different order than for the BLE glucose entries: the manager comes
     * first and the context last.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return SpovanEcgApi(BleManager.getInstance(context), hwid, context)
    }

    override fun getTutorial(): String {
        return "file:///android_asset/holterc.html"
    }

    override fun getMethods(): List<String> {
        return emptyList()
    }
}
