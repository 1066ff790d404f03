/*
 * Describes a scannable blood pressure monitor entry whose capabilities are blood pressure and
 * heart rate. When a device API is requested, it hands out an AlphaMedBPM object bound to the
 * given hardware id.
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
 *     IHardware class to pair ObveRo BPMA blood pressure monitors.
 * </p>
 *
 */
class BPMA_ObveRo:IHardware {
    override val name: String get() = "bpma".uppercase(Locale.getDefault())

    override val type: String get() = "bpm"

    override val commonName: String get() = "ObveRo BPMA"

    override val tutorial: String get() = "file:///android_asset/bpma.html"

    override val manufacturer: String get() = "ObveRo"

    override val image: Int get() = R.drawable.bpma

    override val methods: List<String> get() = listOf("scannable")

    /**
     * A fresh builder runs on each read, so callers get a newly built list every time.
     */
    override val capabilities: List<CapabilitiesEntity> get() = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_PRESSURE)
        .add(VSCapability.HEART_RATE)
        .build()

    /**
     * Takes only context and hwid; no BleManager is passed here.
     */
    override fun getDeviceApi(context:Context, hwid: String): IDevice {
        return AlphaMedBPM(context, hwid)
    }

}
