/*
 * Describes a scannable blood pressure monitor entry keyed "BPMD" that reports blood pressure and
 * heart rate. It reuses the AlphaMedBPM device API that the bpma and bpmc entries also return,
 * while pointing at its own tutorial page and the berrymed_bpm drawable.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.bp.alphamed.AlphaMedBPM
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * <p>
 *     IHardware class to pair ObveRo BPMD blood pressure monitors.
 * </p>
 *
 */
class BPMD_ObveRo:IHardware {
    override val name: String get() = "bpmd".uppercase(Locale.getDefault())

    override val type: String get() = "bpm"

    override val commonName: String get() = "ObveRo BPMD"

    override val tutorial: String get() = "file:///android_asset/bpmd.html"

    override val manufacturer: String get() = "ObveRo"

    override val image: Int get() = R.drawable.berrymed_bpm

    override val methods: List<String> get() = listOf("scannable")

    override val capabilities: List<CapabilitiesEntity> get() = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_PRESSURE)
        .add(VSCapability.HEART_RATE)
        .build()

    /**
     * Each call creates a separate AlphaMedBPM for the given hwid; this class keeps no state
     * between calls.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return AlphaMedBPM(context, hwid)
    }
}
