/*
 * Describes a scannable blood pressure monitor entry, keyed "BPMC", with blood pressure and heart
 * rate capabilities. Beyond what the class comment notes, it keeps its own tutorial page
 * (bpmc.html) and its own manufacturer string. Like the bpmb entry, it sets no commonName of its
 * own.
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
 * This entry shares the AlphaMedBPM device API and the bpma image with BPMA_ObveRo.
 */
class BPMC_BerryMed:IHardware {
    override val name: String get() = "bpmc".uppercase(Locale.getDefault())

    override val type: String get() = "bpm"

    override val tutorial: String get() = "file:///android_asset/bpmc.html"

    override val manufacturer: String get() = "BerryMed"

    /**
     * The image resource is the same one BPMA_ObveRo uses.
     */
    override val image: Int get() = R.drawable.bpma

    override val methods: List<String> get() = listOf("scannable")

    /**
     * Same two capabilities, in the same order, as the bpma, bpmb and bpmd entries.
     */
    override val capabilities: List<CapabilitiesEntity> get() = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_PRESSURE)
        .add(VSCapability.HEART_RATE)
        .build()

    override fun getDeviceApi(context:Context, hwid: String): IDevice {
        return AlphaMedBPM(context,hwid);
    }


}
