package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.bp.armfit_plus.ArmfitPlus
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * <p>
 *     IHardware class to pair Armfit Plus blood pressure monitors.
 * </p>
 *
 */
class BPME_ArmfitPlus: IHardware {

    override val name: String get() {
        return "bpme".uppercase(Locale.getDefault())

    }

    override val type: String get() {
        return "bpm"
    }

    override val tutorial: String get() {
        // This returns the bpmd tutorial page, the same asset BPMD_ObveRo uses, not a bpme page.
        return "file:///android_asset/bpmd.html"

    }

    override val manufacturer: String get() {
        return "ObveRo"
    }

    override val image: Int get() {
        // The image is the same berrymed_bpm drawable that BPMD_ObveRo returns.
        return R.drawable.berrymed_bpm
    }

    override val methods: List<String> get() {
        return listOf("scannable")

    }

    /**
     * Blood pressure and heart rate are the only capabilities reported.
     */
    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.BLOOD_PRESSURE)
            .add(VSCapability.HEART_RATE)
            .build()
    }

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        // The only monitor here backed by ArmfitPlus; no BleManager is passed in.
        return ArmfitPlus(context, hwid)
    }
}
