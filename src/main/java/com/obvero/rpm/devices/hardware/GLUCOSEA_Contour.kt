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
    /**
     * The name key is "glucoa", not "glucosea" as the class name might suggest.
     */
    override fun getName(): String = "glucoa".uppercase(Locale.getDefault())
    override fun getType(): String = "physical_glucose"
    override fun getTutorial(): String = "file:///android_asset/glucoa.html"
    override fun getManufacturer(): String = "Contour"
    override fun getImage(): Int = R.drawable.contour_glucose
    /**
     * The only entry in this package that also declares "measure_all" besides "scannable".
     */
    override fun getMethods(): List<String> = listOf("scannable","measure_all")
    override fun getCapabilities(): List<CapabilitiesEntity> = CapabilitiesBuilder()
        .add(VSCapability.BLOOD_GLUCOSE)
        .build()
    override fun getDeviceApi(context:Context, hwid: String): IDevice {
        // Takes the shared BleManager instance, like the A&D devices.
        return ContourOneApi(context ,BleManager.getInstance(context), hwid);
    }
    /**
     * SYNC_IMMEDIATE is this entry's only attribute, and no other entry here overrides
     * getAttributes.
     */
    override fun getAttributes(): List<HWAttribute> {
        val attr = mutableListOf<HWAttribute>()
        attr.add(HWAttribute.SYNC_IMMEDIATE)
        return attr
    }
}
