/*
 * Describes the VBeat ECG device registered as "holtb". It lists ECG, heart rate and battery
 * capabilities, a VBeatECG driver built from the context and hardware id, and the scannable flag
 * only.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.ecg.VBeatECG
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class HOLTB_VBeat : IHardware {
    override val type: String get() {
        return "holter"
    }

    /**
     * Overridden to true here; the other hardware classes in this group keep the IHardware
     * default.
     */
    override val isDynamicMacAddress: Boolean get() {
        return true
    }

    override val image: Int get() {
        return R.drawable.ecg_er1
    }

    override val name: String get() {
        return "holtb".uppercase(Locale.getDefault())
    }

    override val manufacturer: String get() {
        return "Nimbus Health"
    }

    /**
     * Only ECG gets an extra numeric argument (8); heart rate and battery use the builder's
     * single-argument form.
     */
    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.ELECTRO_CARDIO_GRAM, 8)
            .add(VSCapability.HEART_RATE)
            .add(VSCapability.BATTERY)
            .build()
    }

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return VBeatECG(context, hwid)
    }

    override val tutorial: String get() {
        return "file:///android_asset/holterb.html"
    }

    override val methods: List<String> get() {
        return listOf(HardwareMethods.SCANNABLE)
    }
}
