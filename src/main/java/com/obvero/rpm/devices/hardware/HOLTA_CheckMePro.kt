/*
 * Describes the CheckMe Pro holter, which has the largest capability set in this group. It lists
 * measured heart rate, SpO2, pleth, PI, ECG, body temperature and blood pressure, plus computed
 * blood pressure and respiratory rate. getDeviceApi returns a CheckMePro driver built from the
 * context and hardware id, without a BleManager. It lists no HardwareMethods flags.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.holter.CheckMePro
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class HOLTA_CheckMePro : IHardware {
    override val type: String get() {
        return "holter"
    }

    override val image: Int get() {
        return R.drawable.holter
    }

    override val name: String get() {
        return "holta".uppercase(Locale.getDefault())
    }

    override val manufacturer: String get() {
        return "CheckMe Pro"
    }

    /**
     * Blood pressure is added twice, once through add and once through addComputed.
     * HardwareMapper.getDelta drops entries whose second component is "computed". When first
     * components repeat, the last one put wins.
     */
    override val capabilities: List<CapabilitiesEntity> get() {
        return CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE, 40)
            .add(VSCapability.SPO2, 40)
            .add(VSCapability.PLETH, 8)
            .add(VSCapability.PI, 40)
            .add(VSCapability.ELECTRO_CARDIO_GRAM, 8)
            .add(VSCapability.BODY_TEMPERATURE)
            .add(VSCapability.BLOOD_PRESSURE)
            .addComputed(VSCapability.BLOOD_PRESSURE, 4000)
            .addComputed(VSCapability.RESPIRATORY_RATE, 4000)
            .build()
    }

    /**
     * The context is passed straight to the driver; no BleManager is fetched here, unlike the
     * Bluetooth glucose classes.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice {
        return CheckMePro(context, hwid)
    }

    override val tutorial: String get() {
        return "file:///android_asset/holter_tutorial.html"
    }

    override val methods: List<String> get() {
        return emptyList()
    }
}
