/*
 * Describes a scannable blood pressure monitor entry with blood pressure and heart rate
 * capabilities. It supplies an AND651Bpm device object that receives the BleManager instance
 * obtained from the context. Besides the tutorial page, it exposes a separate pairing-guide asset
 * through guideLinePage.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.bp.and_651.AND651Bpm
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * <p>
 *     IHardware class to pair A&D UA-651 BLE blood pressure monitors.
 * </p>
 *
 */
class BPMF_AND651: IHardware {
    override val name: String get() = "bpmf".uppercase(Locale.getDefault())
    override val type: String get() = "bpm"
    override val commonName: String get() = "A&D UA-651 BLE"
    override val tutorial: String get() = "file:///android_asset/bpmf.html"
    override val manufacturer: String get() = "A&D"
    override val image: Int get() = R.drawable.bpmf_and
    override val methods: List<String> get() = listOf("scannable")
    override val capabilities: List<CapabilitiesEntity> get() = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_PRESSURE)
        .add(VSCapability.HEART_RATE)
        .build()
    /**
     * Argument order here is manager, hwid, context, unlike the pedometer and glucose entries,
     * whose constructors take context first.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return AND651Bpm(BleManager.getInstance(context), hwid, context)
    }

    override val guideLinePage: String get() = "file:///android_asset/Pairing Guide/bpmf.html"
}
