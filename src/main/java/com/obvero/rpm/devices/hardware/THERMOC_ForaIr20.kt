/*
 * Describes a third thermometer entry whose name getter yields "THERMOC", with one
 * body-temperature capability. Unlike the other thermometers, it also sets an attribute list, a
 * pairing guide page and a common name. Its ForaIr20Thermo device API receives the shared BLE
 * manager cast to BleAdapter, the hardware id and the Context.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.thermometer.fora_ir20.ForaIr20Thermo
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class THERMOC_ForaIr20 : IHardware {
    override val name: String get() = "thermoC".uppercase(Locale.getDefault())

    override val image: Int get() = R.drawable.thermoc_fora

    override val type: String get() = "thermo"

    /**
     * The Context is passed on as a third argument, in addition to the BleAdapter and hwid.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return ForaIr20Thermo(
            BleManager.getInstance(context) as BleAdapter,
            hwid,
            context
        )
    }

    override val methods: List<String> get() {
        return listOf("scannable")
    }

    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.BODY_TEMPERATURE)
            .build()
    }

    /**
     * Builds a new list on each read that holds only SYNC_IMMEDIATE, and returns it through the
     * read-only List type.
     */
    override val attributes: List<HWAttribute> get() {
        val att =  mutableListOf<HWAttribute>()
        att.add(HWAttribute.SYNC_IMMEDIATE)

        return att;
    }
    override val manufacturer: String get() = "FORA"

    /**
     * The guide and tutorial pages are separate asset files, read from different folders.
     */
    override val guideLinePage: String get() {
        return "file:///android_asset/Pairing Guide/thermoc.html";
    }

    override val commonName: String get() {
        return "FORA IR20b BLE"
    }

    override val tutorial: String get() {
        return "file:///android_asset/thermoc.html"
    }

}
