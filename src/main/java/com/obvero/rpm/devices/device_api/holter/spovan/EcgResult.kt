/*
 * Holds one ECG reading's averages, signal sample arrays and status fields, all mutable, with
 * zero, empty or null defaults.
 */
package com.obvero.rpm.devices.device_api.holter.spovan

/**
 * Generated equals and hashCode compare the array fields by reference, not by contents.
 */
data class EcgResult(
    var aveHeart: Int = 0,
    var aveHrv: Int = 0,
    var aveQT: Int = 0,
    var aveResRate: Int = 0,
    var drawfrequency: Int = 0,
    var duration: Int = 0,
    var filterSignals: IntArray = IntArray(0),
    var frequency: Int = 0,
    var leadSign: Int = 0,
    var maxPower: Array<String> = emptyArray(),
    var originSign: IntArray = IntArray(0),
    var progress: Int = 0,
    var result8: IntArray = IntArray(0),
    var state: Int = 0,
    var timeBean: TimeBean? = null,
    var type: Int = 0,
)
