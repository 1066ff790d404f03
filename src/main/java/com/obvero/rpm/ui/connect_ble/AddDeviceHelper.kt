/*
 * Decides which device models the add-device screen offers for each device category. Each category
 * has its own list of DeviceTypeModel entries, and DEVICE_TYPE_MAP joins those lists under their
 * category keys. getDevicesByType looks up one list and filters it by the entry flags and by
 * DeviceHelper.isVaProduct(). A null or unknown category gives an empty list.
 */
package com.obvero.rpm.ui.connect_ble

import com.obvero.rpm.helper.DeviceHelper

object AddDeviceHelper {
    /**
     * Only the first three band models are enabled, and no band entry sets supportVa, so a VA
     * build gets no band models at all.
     */
    private val BAND_DEVICES_MAP = listOf(
        DeviceTypeModel("band", "wea"),
        DeviceTypeModel("band", "web"),
        DeviceTypeModel("band", "wec"),
        DeviceTypeModel("band", "wva", isEnabled = false),
        DeviceTypeModel("band", "wvb", isEnabled = false),
        DeviceTypeModel("band", "wta", isEnabled = false),
        DeviceTypeModel("band", "wtb", isEnabled = false),
        DeviceTypeModel("band", "wtc", isEnabled = false),
        DeviceTypeModel("band", "wsa", isEnabled = false),
    )

    private val SCALE_DEVICES_MAP = listOf(
        DeviceTypeModel("scale", "scalea"),
        DeviceTypeModel("scale", "scaleb"),
        DeviceTypeModel("scale", "scalec", supportVa = true),
    )

    private val OXY_DEVICES_MAP = listOf(
        DeviceTypeModel("spo2", "spo2a"),
        DeviceTypeModel("spo2", "spo2b"),
        DeviceTypeModel("spo2", "spo2c", supportVa = true),
    )

    private val BPM_DEVICES_MAP = listOf(
        DeviceTypeModel("bpm", "bpma"),
        DeviceTypeModel("bpm", "bpmb"),
        DeviceTypeModel("bpm", "bpmc"),
        DeviceTypeModel("bpm", "bpmd"),
        DeviceTypeModel("bpm", "bpme", isEnabled = false),
        DeviceTypeModel("bpm", "bpmf", supportVa = true),
    )

    private val THERMO_DEVICES_MAP = listOf(
        DeviceTypeModel("thermo", "thermoa"),
        DeviceTypeModel("thermo", "thermob", isEnabled = false),
        DeviceTypeModel("thermo", "thermoc", supportVa = true),
    )

    private val GLUCOSE_DEVICES_MAP = listOf(
        DeviceTypeModel("physical_glucose", "glucoa"),
        DeviceTypeModel("physical_glucose", "glucob", isEnabled = false),
        DeviceTypeModel("physical_glucose", "glucoc", supportVa = true),
        DeviceTypeModel("physical_glucose", "glucod"),
    )

    private val HOLTER_DEVICES_MAP = listOf(
        DeviceTypeModel("holter", "holta"),
        DeviceTypeModel("holter", "holtb"),
        DeviceTypeModel("holter", "holtc"),
    )

    private val PEDOMETER_DEVICES_MAP = listOf(
        DeviceTypeModel("pedometer", "pedoa", supportVa = true),
    )

    private val SPIRO_DEVICES_MAP = listOf(
        DeviceTypeModel("spirometer", "spiroa", supportVa = true),
    )

    /**
     * Each key matches the type field of the entries in its list, so a lookup by a model's own
     * type finds the list that holds that model.
     */
    private val DEVICE_TYPE_MAP = mapOf(
        "band" to BAND_DEVICES_MAP,
        "scale" to SCALE_DEVICES_MAP,
        "spo2" to OXY_DEVICES_MAP,
        "bpm" to BPM_DEVICES_MAP,
        "thermo" to THERMO_DEVICES_MAP,
        "holter" to HOLTER_DEVICES_MAP,
        "physical_glucose" to GLUCOSE_DEVICES_MAP,
        "pedometer" to PEDOMETER_DEVICES_MAP,
        "spirometer" to SPIRO_DEVICES_MAP,
    )


    /**
     * Returns the entries in their declared order, so the picker shows models in the order the
     * lists define.
     */
    fun getDevicesByType(type: String?): List<DeviceTypeModel> {
        val isVaVersion = DeviceHelper.isVaProduct()
        // VA builds only list enabled devices that support VA
        return DEVICE_TYPE_MAP[type]?.filter {
            // For "bpm" on a non-VA build, this keeps bpma, bpmb, bpmc, bpmd and bpmf and drops
            // the disabled bpme. On a VA build it keeps only bpmf. For "holter" on a VA build it
            // keeps nothing.
            it.isEnabled && (if (isVaVersion) it.supportVa else true)
        } ?: emptyList()
    }
}
