/*
 * Describes a scannable blood pressure monitor entry reporting blood pressure and heart rate,
 * backed by the AndesfitBPM01 device API. It sets no commonName, so that value comes from
 * IHardware rather than from this class.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.bp.andesfit.AndesfitBPM01
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * <p>
 *     IHardware class to pair Andesfit blood pressure monitors.
 * </p>
 *
 */
class BPMB_Andesfit:IHardware {
    /**
     * Default-locale uppercasing gives "BPMB" as the key.
     */
    override val name: String get() = "bpmb".uppercase(Locale.getDefault())
    override val type: String get() = "bpm"
    override val tutorial: String get() = "file:///android_asset/bpmb.html"
    override val manufacturer: String get() = "Andesfit"
    override val image: Int get() = R.drawable.andesfit_bpm
    override val methods: List<String> get() = listOf("scannable")
    override val capabilities: List<CapabilitiesEntity> get() = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_PRESSURE)
        .add(VSCapability.HEART_RATE)
        .build()
    /**
     * Builds a new device object for each call, bound to hwid.
     */
    override fun getDeviceApi(context:Context, hwid: String): IDevice {
        return AndesfitBPM01(context, hwid);
    }


}
