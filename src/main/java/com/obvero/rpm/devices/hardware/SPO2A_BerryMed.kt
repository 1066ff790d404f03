/*
 * Registers the BerryMed pulse oximeter with four signals added directly and two added through
 * addComputed, each with a numeric argument passed to the builder. The driver, BerrySPO2, needs
 * only context and hwid and takes no BleManager.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.spo2.berrymed.BerrySPO2
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * SpO2 de Berry Med
 */
class SPO2A_BerryMed : IHardware {
    override val name get() = "spo2a".uppercase(Locale.getDefault())
    override val type = "spo2"
    override val image get() = R.drawable.spo2
    override val tutorial = "file:///android_asset/spo2a.html"

    override val manufacturer = "BerryMed"

    override val methods: List<String>
        get() = listOf("scannable")
    /**
     * Pleth gets 10 here where SPO2B passes 20. Heart rate, SpO2 and PI share 1000, and the two
     * addComputed entries share 4000.
     */
    override val capabilities: List<CapabilitiesEntity>
        get() = CapabilitiesBuilder()
            .add(VSCapability.PLETH, 10)
            .add(VSCapability.HEART_RATE, 1000)
            .add(VSCapability.SPO2, 1000)
            .add(VSCapability.PI, 1000)
            .addComputed(VSCapability.RESPIRATORY_RATE, 4000)
            .addComputed(VSCapability.BLOOD_PRESSURE, 4000)
            .build()

    override fun getDeviceApi(context: Context, hwid: String): IDevice = BerrySPO2(context, hwid)
}
