/*
 * Describes the Spovan holter registered as "holtc". It lists heart rate and ECG capabilities, and
 * a SpovanEcgApi driver built from the BleManager instance, hardware id and context. It lists no
 * HardwareMethods flags.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.ble.BleManager
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.holter.spovan.SpovanEcgApi
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class HOLTC_Spovan : IHardware {
    override val type: String get() {
        return "holter"
    }

    override val image: Int get() {
        return R.drawable.holtc
    }

    override val name: String get() {
        // Uses Locale.ROOT rather than the default locale, so "HOLTC" does not depend on device
        // settings.
        return "holtc".uppercase(Locale.ROOT)
    }

    override val manufacturer: String get() {
        return "Spovan"
    }

    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE, 40)
            .add(VSCapability.ELECTRO_CARDIO_GRAM, 4)
            .build()
    }

    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        // The argument order differs from the AccuChek and TrueMetrix drivers, which take the
        // context first.
        return SpovanEcgApi(BleManager.getInstance(context), hwid, context)
    }

    override val tutorial: String get() {
        return "file:///android_asset/holterc.html"
    }

    override val methods: List<String> get() {
        return emptyList()
    }
}
