/*
 * Describes the cloud-linked Dexcom G6 glucose source to the hardware registry. It supplies a
 * fixed type, image, display name, manufacturer and tutorial, one blood glucose capability, and a
 * DexcomG6Api built from the hardware id. It lists no HardwareMethods flags.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.DexcomG6Api
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.ArrayList

class GLUCOSEB_Dexcom : IHardware {
    override val type: String get() {
        return "cloud_glucose"
    }

    override val image: Int get() {
        return R.drawable.icon_g6_applicator
    }

    override val name: String get() {
        return "Dexcom G6"
    }

    override val manufacturer: String get() {
        return "Dexcom"
    }

    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.BLOOD_GLUCOSE)
            .build()
    }

    /**
     * The context is ignored; only hwid reaches DexcomG6Api.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return DexcomG6Api(hwid)
    }

    override val tutorial: String get() {
        return "file:///android_asset/glucob.html"
    }

    /**
     * Returns a new empty list on every read, so neither HardwareMethods flag applies.
     */
    override val methods: List<String> get() {
        return ArrayList()
    }
}
