/*
 * Lists the measuring phases with codes 1 to 5. There is no lookup from a code to a phase.
 */
package com.obvero.rpm.devices.device_api.scale.uni.bean

enum class UniMeasuringState(
    val value: Int,
    var description: String
) {
    MEASURING_WEIGHT_IMPEDANCE(0x01, "Measuring Weight & Impedance"),
    LOCK_WEIGHT_IMPEDANCE(0x02, "Lock weight and Impedance"),
    MEASURING_HEART_RATE(0x03, "Measuring Heart Rate"),
    LOCK_HEART_RATE(0x04, "Measuring Heart Rate"),
    SHUTDOWN_SOON(0x05, "Scale will shutdown soon")
}
