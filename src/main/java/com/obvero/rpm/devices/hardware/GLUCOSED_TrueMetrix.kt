/*
 * Describes the True-Metrix Bluetooth glucose meter registered as "glucod". It follows the
 * Accu-Chek class: blood glucose only, SYNC_IMMEDIATE, and the scannable and measure-all flags.
 * getDeviceApi builds a TrueMetrixAir driver from the context, the BleManager instance for that
 * context and the hardware id. Unlike GLUCOSEC_AccuChek, it supplies no commonName or
 * guideLinePage.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.glucose.truemetrix.TrueMetrixAir
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.ArrayList
import java.util.Locale

class GLUCOSED_TrueMetrix : IHardware {
    override val type: String get() {
        return "physical_glucose"
    }

    override val image: Int get() {
        return R.drawable.glucod
    }

    /**
     * Returns a new list on every read, holding only SYNC_IMMEDIATE.
     */
    override val attributes: List<HWAttribute> get() {
        val attributes = ArrayList<HWAttribute>()
        attributes.add(HWAttribute.SYNC_IMMEDIATE)
        return attributes
    }

    override val name: String get() {
        // Uppercases the registry key, giving "GLUCOD".
        return "glucod".uppercase(Locale.getDefault())
    }

    override val manufacturer: String get() {
        return "True-Metrix"
    }

    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.BLOOD_GLUCOSE)
            .build()
    }

    /**
     * Returns a new driver on each call; this class keeps no instance.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return TrueMetrixAir(
            context,
            BleManager.getInstance(context),
            hwid
        )
    }

    override val tutorial: String get() {
        return "file:///android_asset/glucod.html"
    }

    override val methods: List<String> get() {
        return listOf(HardwareMethods.SCANNABLE, HardwareMethods.MEASURE_ALL)
    }
}
