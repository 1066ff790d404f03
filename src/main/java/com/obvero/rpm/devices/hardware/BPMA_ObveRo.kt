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
    /**
     * Uppercased with the default locale, so the key depends on the device's language settings.
     */
    override fun getName(): String = "bpma".uppercase(Locale.getDefault())

    override fun getType(): String = "bpm"

    override fun getCommonName(): String = "ObveRo BPMA"

    override fun getTutorial(): String = "file:///android_asset/bpma.html"

    override fun getManufacturer(): String = "ObveRo"

    override fun getImage(): Int = R.drawable.bpma

    /**
     * "scannable" is the only pairing method listed for this monitor.
     */
    override fun getMethods(): List<String> = listOf("scannable")

    override fun getCapabilities(): List<CapabilitiesEntity> = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_PRESSURE)
        .add(VSCapability.HEART_RATE)
        .build()

    override fun getDeviceApi(context:Context, hwid: String): IDevice {
        // AlphaMedBPM is also returned by BPMC and BPMD, so changes to it affect all three
        // hardware entries.
        return AlphaMedBPM(context, hwid)
    }

}
