package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.glucose.accucheck.AccuChek
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.ArrayList
import java.util.Locale

/**
 * Hardware entry registered under "glucoc". It shares the "physical_glucose" type with the
 * TrueMetrix entry.
 */
class GLUCOSEC_AccuChek : IHardware {
    override fun getType(): String {
        return "physical_glucose"
    }

    override fun getImage(): Int {
        return R.drawable.glcosec_accu_check
    }

    /**
     * A new list is built on each call, so callers can change it without affecting other calls.
     */
    override fun getAttributes(): List<HWAttribute>? {
        val attributes = ArrayList<HWAttribute>()
        attributes.add(HWAttribute.SYNC_IMMEDIATE)
        return attributes
    }

    override fun getName(): String {
        // The name is the mapper key in upper case, "GLUCOC". Locale.getDefault() is used here,
        // while HOLTC_Spovan uses Locale.ROOT.
        return "glucoc".uppercase(Locale.getDefault())
    }

    override fun getManufacturer(): String {
        return "Accu-Check"
    }

    override fun getCapabilities(): List<CapabilitiesEntity?> {
        return CapabilitiesBuilder()
            .add(VSCapability.BLOOD_GLUCOSE)
            .build()
    }

    override fun getCommonName(): String {
        return "Accu Chek® Guide Me"
    }

    /**
     * AccuChek talks over the shared BleManager instance for this context.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return AccuChek(
            context,
            BleManager.getInstance(context),
            hwid
        )
    }

    override fun getTutorial(): String {
        return "file:///android_asset/glucoc.html"
    }

    /**
     * This entry overrides getGuideLinePage; the asset path contains a space and a subfolder.
     */
    override fun getGuideLinePage(): String {
        return "file:///android_asset/Pairing Guide/glucoc.html"
    }

    override fun getMethods(): List<String> {
        return listOf(HardwareMethods.SCANNABLE, HardwareMethods.MEASURE_ALL)
    }
}
