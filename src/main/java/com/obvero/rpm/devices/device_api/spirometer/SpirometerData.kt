package com.obvero.rpm.devices.device_api.spirometer

/**
 * Results default to RESULT. A 0.0 in any measure means invalid and should not be taken as a real
 * reading.
 */
data class SpirometerData(
    val from: Long,
    val to: Long,
    val type: MeasureDataType = MeasureDataType.RESULT,
    var fvc: Double? = null, // Forced Vital Capacity
    var fev1: Double? = null, // In 1 sec
    var fev6: Double? = null, // Forced expiratory volume / In 6 sec
    var fef2575: Double? = null, // Forced Expiratory Flow between 25% and 75%
    var pef: Double? = null, // Peak Expiratory Flow
) {
    companion object {
        const val INVALID_VALUE = 0.0
    }
}
