/*
 * Registers the A&D UC-352 scale, which offers body weight only and has a pairing guide page. Its
 * driver, AND352Scale, takes the BleManager instance cast to BleAdapter.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.scale.and_352.AND352Scale
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class SCALEC_AND : IHardware {
    override val name get() = "scalec".uppercase(Locale.getDefault())
    override val type = "scale"
    override val image get() = R.drawable.scalec_and
    override val tutorial = "file:///android_asset/scalec.html"

    override val manufacturer = "A&D"
    override val commonName = "A&D UC-352 BLE"
    /**
     * Overrides the interface's empty default, and the path includes a space inside the asset
     * folder name.
     */
    override val guideLinePage: String = "file:///android_asset/Pairing Guide/scalec.html"

    override val capabilities: List<CapabilitiesEntity>
        get() = CapabilitiesBuilder()
            .add(VSCapability.BODY_WEIGHT)
            .build()

    override val methods: List<String>
        get() = listOf("scannable")

    /**
     * The `as` cast throws ClassCastException if getInstance returns something that is not a
     * BleAdapter.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice = AND352Scale(BleManager.getInstance(context) as BleAdapter, hwid, context)
}
