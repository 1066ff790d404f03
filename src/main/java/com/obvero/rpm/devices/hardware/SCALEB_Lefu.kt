/*
 * Registers the Lefu SCALEB scale with the same fourteen vital signs, scanning method and UniScale
 * driver as SCALEA. It differs only in name and manufacturer, and it keeps the default commonName.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.scale.uni.UniScale
import com.obvero.rpm.helper.CapabilitiesBuilder
import java.util.Locale

class SCALEB_Lefu : IHardware {
    /**
     * Since commonName is not overridden, the interface default returns this value, so commonName
     * also yields "SCALEB".
     */
    override val name get() = "scaleb".uppercase(Locale.getDefault())
    override val type = "scale"
    override val image get() = R.drawable.lefu_uniscale
    /**
     * Uses the same tutorial page and drawable as SCALEA.
     */
    override val tutorial = "file:///android_asset/scalea.html"

    override val manufacturer = "Lefu"

    /**
     * Rebuilt on every read, with the same entries in the same order as SCALEA's list.
     */
    override val capabilities: List<CapabilitiesEntity>
        get() = CapabilitiesBuilder()
            .add(VSCapability.HEART_RATE)
            .add(VSCapability.BODY_WEIGHT)
            .add(VSCapability.BODY_MASS_INDEX)
            .add(VSCapability.BODY_FAT_PERCENTAGE)
            .add(VSCapability.CUSTOM_MUSCLE_MASS)
            .add(VSCapability.CUSTOM_WATER_PERCENTAGE)
            .add(VSCapability.CUSTOM_VISCERAL_FAT)
            .add(VSCapability.CUSTOM_BONE_MASS)
            .add(VSCapability.CUSTOM_BASAL_METABOLIC_RATE)
            .add(VSCapability.CUSTOM_PROTEIN_PERCENTAGE)
            .add(VSCapability.CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE)
            .add(VSCapability.CUSTOM_FAT_LEVEL)
            .add(VSCapability.CUSTOM_BODY_TYPE)
            .add(VSCapability.CUSTOM_SUGGEST_WEIGHT)
            .build()

    override val methods: List<String>
        get() = listOf("scannable")
    /**
     * Returns a new UniScale on each call, the same driver class SCALEA returns.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice = UniScale(context, hwid)
}
