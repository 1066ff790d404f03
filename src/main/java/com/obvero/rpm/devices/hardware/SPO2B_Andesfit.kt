/*
 * Registers the Andesfit pulse oximeter with the same six vital signs as SPO2A, except that pleth
 * takes 20 instead of 10. Its driver, AndesfitSPO2B06, receives BleManager.getInstance directly,
 * without the BleAdapter cast that the Nonin and A&D models use.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.spo2.AndesfitSPO2B06
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class SPO2B_Andesfit : IHardware {
    /**
     * With commonName left at its default, this value is also the common name, "SPO2B".
     */
    override val name get() = "spo2b".uppercase(Locale.getDefault())
    override val type = "spo2"
    override val image get() = R.drawable.andesfit_spo2
    override val tutorial = "file:///android_asset/spo2b.html"

    override val manufacturer = "Andesfit"

    override fun getDeviceApi(context: Context, hwid: String): IDevice = AndesfitSPO2B06(BleManager.getInstance(context), hwid)

    /**
     * Rebuilt on each read, in the same order as SPO2A's list.
     */
    override val capabilities: List<CapabilitiesEntity>
        get() = CapabilitiesBuilder()
            .add(VSCapability.PLETH, 20)
            .add(VSCapability.HEART_RATE, 1000)
            .add(VSCapability.SPO2, 1000)
            .add(VSCapability.PI, 1000)
            .addComputed(VSCapability.RESPIRATORY_RATE, 4000)
            .addComputed(VSCapability.BLOOD_PRESSURE, 4000)
            .build()

    override val methods: List<String>
        get() = listOf("scannable")
}
