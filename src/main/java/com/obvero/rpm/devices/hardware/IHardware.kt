/*
 * Describes one supported device model: labels, asset pages, the vital signs it offers, and a
 * factory that builds its IDevice for a hardware id.
 */
package com.obvero.rpm.devices.hardware

import android.content.Context
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.devices.device_api.IDevice

interface IHardware {
    val name: String
    val commonName: String get() = name
    val manufacturer: String
    val tutorial: String
    val image: Int
    val type: String
    val methods: List<String>
    fun getDeviceApi(context: Context, hwid: String): IDevice

    val capabilities: List<CapabilitiesEntity>

    /**
     * Returns the first entry whose vitalSign equals cap.name, or null when this model lacks that
     * sign.
     */
    fun getCapability(cap: VSCapability) : CapabilitiesEntity? {
        return capabilities.find { it.vitalSign == cap.name }
    }

    val attributes: List<HWAttribute> get() = listOf()
    val guideLinePage: String get() = ""
    val isDynamicMacAddress get() = false
}
