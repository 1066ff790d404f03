/*
 * Pairs each calibration config constant with its lowercase string value.
 */
package com.obvero.rpm.data.api.response

enum class CalibSpo2ConfigName (val value: String) {
    PLETH("pleth"),
    BLOOD_PRESSURE("blood_pressure")
}
