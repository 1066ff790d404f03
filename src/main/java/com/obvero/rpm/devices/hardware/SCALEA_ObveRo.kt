/*
 * Registers the ObveRo SCALEA body-composition scale with fixed labels and asset pages, fourteen
 * vital signs, and a UniScale driver built on each call. It is found by scanning and has a
 * commonName of its own rather than the uppercased name.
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

class SCALEA_ObveRo : IHardware {
    /**
     * The getter recomputes on every read, so "scalea" yields "SCALEA" under the default locale.
     */
    override val name get() = "scalea".uppercase(Locale.getDefault())
    override val type = "scale"
    override val image get() = R.drawable.lefu_uniscale
    override val tutorial = "file:///android_asset/scalea.html"

    override val commonName = "ObveRo SCALEA"
    override val manufacturer = "ObveRo"

    /**
     * A custom getter builds a new list on every read, so each getCapability lookup rebuilds all
     * fourteen entries.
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
     * Returns a new UniScale on each call and passes context and hwid straight through.
     */
    override fun getDeviceApi(context: Context, hwid: String): IDevice = UniScale(context, hwid)
}
