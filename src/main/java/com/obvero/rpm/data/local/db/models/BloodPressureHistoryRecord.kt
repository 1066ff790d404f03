/*
 * Holds one blood pressure reading with its time and device name.
 */
package com.obvero.rpm.data.local.db.models

data class BloodPressureHistoryRecord(
    val systolic: Int,
    val diastolic: Int,
    val time: Long,
    val deviceName: String? = ""
)
