/*
 * Registers the MIR Spirobank Smart spirometer, whose only capability is peak flow. getDeviceApi
 * wraps the BleManager instance, cast to BleAdapter, in an MIRSpirobank driver along with hwid and
 * context.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.spirometer.mir.MIRSpirobank
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class SPIROA_MIR : IHardware {
    /**
     * Recomputed on each read, so "spiroa" becomes "SPIROA".
     */
    override val name get() = "spiroa".uppercase(Locale.getDefault())
    override val type = "spirometer"
    override val image get() = R.drawable.spiroa
    override val tutorial = "file:///android_asset/spiroa.html"

    override val commonName = "MIR Spirobank Smart"
    /**
     * The manufacturer is reported as ObveRo although commonName names MIR.
     */
    override val manufacturer = "ObveRo"
    override val guideLinePage: String = "file:///android_asset/Pairing Guide/spiroa.html"

    /**
     * Builds a fresh single-entry list on each read, so getCapability(VSCapability.PEAK_FLOW)
     * finds it and any other sign returns null.
     */
    override val capabilities: List<CapabilitiesEntity>
        get() = CapabilitiesBuilder()
            .add(VSCapability.PEAK_FLOW)
            .build()

    override val methods: List<String>
        get() = listOf("scannable")

    /**
     * Throws ClassCastException if the BleManager instance is not a BleAdapter.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice = MIRSpirobank(BleManager.getInstance(context) as BleAdapter, hwid, context)
}
