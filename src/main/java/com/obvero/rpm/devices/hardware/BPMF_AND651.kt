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
    /**
     * Uppercased with the default locale, so the key depends on the device's language settings.
     */
    override fun getName(): String = "bpmf".uppercase(Locale.getDefault())
    override fun getType(): String = "bpm"
    override fun getCommonName(): String = "A&D UA-651 BLE"
    override fun getTutorial(): String = "file:///android_asset/bpmf.html"
    override fun getManufacturer(): String = "A&D"
    /**
     * This is the only entry using the bpmf_and drawable.
     */
    override fun getImage(): Int = R.drawable.bpmf_and
    override fun getMethods(): List<String> = listOf("scannable")
    override fun getCapabilities(): List<CapabilitiesEntity> = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_PRESSURE)
        .add(VSCapability.HEART_RATE)
        .build()
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        // The argument order differs from AND_987B: BleManager comes first and the context last.
        return AND651Bpm(BleManager.getInstance(context), hwid, context)
    }

    /**
     * The asset path contains a space and must match the packaged folder name exactly.
     */
    override fun getGuideLinePage(): String  = "file:///android_asset/Pairing Guide/bpmf.html"
}
