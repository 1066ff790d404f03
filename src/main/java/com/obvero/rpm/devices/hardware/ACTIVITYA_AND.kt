/*
 * Registers a pedometer as a pairable hardware entry. Fixed strings and a drawable describe it,
 * its capability list offers only step count, and getDeviceApi builds the BLE device object that
 * does the actual communication. Every property is a computed getter, so values are rebuilt on
 * each read.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.pedometer.and987.AND_987B
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

/**
 * <p>
 *     IHardware class to pair A&D pedometers like the XL-100BLE.
 * </p>
 *
 */
class ACTIVITYA_AND : IHardware {
    /**
     * Uppercased with the default locale, so the key reads "PEDOA".
     */
    override val name: String get() = "pedoa".uppercase(Locale.getDefault())

    override val type: String get() = "pedometer"

    override val commonName: String get() = "A&D XL-100BLE"

    override val tutorial: String get() = "file:///android_asset/pedoa.html"

    override val manufacturer: String get() = "ObveRo"

    override val image: Int get() = R.drawable.ic_and_pedometer

    override val methods: List<String> get() = listOf("scannable")

    override val capabilities: List<CapabilitiesEntity> get() = CapabilitiesBuilder()
            .add(VSCapability.STEP_COUNT)
            .build()

    /**
     * Returns a new AND_987B on every call; note the argument order of context, then manager, then
     * hwid.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return AND_987B(context, BleManager.getInstance(context), hwid)
    }

    override val guideLinePage: String get() = "file:///android_asset/Pairing Guide/pedoa.html"

}
