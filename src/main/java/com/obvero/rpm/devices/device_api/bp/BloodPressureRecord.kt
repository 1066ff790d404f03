package com.obvero.rpm.devices.device_api.bp

/**
 * One stored blood pressure reading: pressures in mmHg, pulse in beats per minute, time in epoch
 * milliseconds. The argument order is the one the device parsers pass: sys, dia, map, pulse, time.
 */
data class BloodPressureRecord(
    var sys: Int,
    var dia: Int,
    var map: Int,
    var pul: Int,
    var time: Long
)
