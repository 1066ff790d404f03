/*
 * Describes a glucose meter entry that reports only blood glucose, builds a ContourOneApi over the
 * BleManager for a given hardware id, and adds the SYNC_IMMEDIATE attribute. Its methods list
 * carries "measure_all" in addition to "scannable", making it the only entry here with a second
 * method.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.glucose.contour.ContourOneApi
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * <p>
 *     IHardware class to pair Contour glucose meters.
 * </p>
 *
 */
class GLUCOSEA_Contour:IHardware {
    override val name: String get() = "glucoa".uppercase(Locale.getDefault())
    override val type: String get() = "physical_glucose"
    override val tutorial: String get() = "file:///android_asset/glucoa.html"
    override val manufacturer: String get() = "Contour"
    override val image: Int get() = R.drawable.contour_glucose
    override val methods: List<String> get() = listOf("scannable","measure_all")
    override val capabilities: List<CapabilitiesEntity> get() = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_GLUCOSE)
        .build()
    override fun getDeviceApi(context:Context, hwid: String): IDevice {
        return ContourOneApi(context ,BleManager.getInstance(context), hwid);
    }
    /**
     * A new mutable list holding one element, SYNC_IMMEDIATE, is built on each read and returned
     * as a List.
     */
    override val attributes: List<HWAttribute> get() {
        val attr = mutableListOf<HWAttribute>()
        attr.add(HWAttribute.SYNC_IMMEDIATE)
        return attr
    }
}
