/*
 * Describes the Accu-Chek Bluetooth glucose meter registered as "glucoc", with one blood glucose
 * capability and the SYNC_IMMEDIATE attribute. getDeviceApi wraps the hardware id in an AccuChek
 * driver, together with the context and the BleManager instance obtained for that context. methods
 * marks the meter as scannable and measure-all. It is the only class in this group that overrides
 * commonName and guideLinePage.
 */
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

class GLUCOSEC_AccuChek : IHardware {
    override val type: String get() {
        return "physical_glucose"
    }

    override val image: Int get() {
        return R.drawable.glcosec_accu_check
    }

    /**
     * Builds a fresh single-element list on every read, not a shared one.
     */
    override val attributes: List<HWAttribute> get() {
        val attributes = ArrayList<HWAttribute>()
        attributes.add(HWAttribute.SYNC_IMMEDIATE)
        return attributes
    }

    /**
     * Yields "GLUCOC", the uppercase form of its registry key. None of these letters has a
     * locale-dependent case mapping, so the default locale does not change the result.
     */
    override val name: String get() {
        return "glucoc".uppercase(Locale.getDefault())
    }

    override val manufacturer: String get() {
        return "Accu-Check"
    }

    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.BLOOD_GLUCOSE)
            .build()
    }

    override val commonName: String get() {
        return "Accu Chek® Guide Me"
    }

    /**
     * Returns a new driver on each call; nothing is cached here.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return AccuChek(
            context,
            BleManager.getInstance(context),
            hwid
        )
    }

    override val tutorial: String get() {
        return "file:///android_asset/glucoc.html"
    }

    override val guideLinePage: String get() {
        return "file:///android_asset/Pairing Guide/glucoc.html"
    }

    override val methods: List<String> get() {
        return listOf(HardwareMethods.SCANNABLE, HardwareMethods.MEASURE_ALL)
    }
}
