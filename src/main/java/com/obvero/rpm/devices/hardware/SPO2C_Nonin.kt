/*
 * Registers the Nonin 3230 pulse oximeter, which offers heart rate, SpO2 and PI, each with 1000
 * passed to the builder, but has no pleth or addComputed entries. Its driver, Nonin3230Spo2, gets
 * the BleManager instance cast to BleAdapter, plus hwid and context.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.spo2.nonin_3230.Nonin3230Spo2
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class SPO2C_Nonin : IHardware {
    override val name get() = "spo2c".uppercase(Locale.getDefault())
    override val type = "spo2"

    override val image get() = R.drawable.spo2c_nonin
    override val tutorial = "file:///android_asset/spo2c.html"

    override val commonName = "Nonin 3230 BLE"
    override val manufacturer = "Nonin"
    override val guideLinePage: String = "file:///android_asset/Pairing Guide/spo2c.html"

    /**
     * Only three signs are listed, so getCapability returns null for PLETH, RESPIRATORY_RATE or
     * BLOOD_PRESSURE on this model.
     */
    override val capabilities: List<CapabilitiesEntity>
        get() = CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE, 1000)
            .add(VSCapability.SPO2, 1000)
            .add(VSCapability.PI, 1000)
            .build()

    override val methods: List<String>
        get() = listOf("scannable")

    /**
     * The cast throws ClassCastException if the BleManager instance is not a BleAdapter.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice =
            Nonin3230Spo2(BleManager.getInstance(context) as BleAdapter, hwid, context)
}
