/*
 * Gson-mapped configuration pairing an integer window_time with a list of calibration_info
 * entries.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both properties are val and non-null.
 */
data class CalibrationSpo2Config(
    @SerializedName("window_time")
    @Expose
    val window_time: Int,
    @SerializedName("calibration_info")
    @Expose
    val calibration_info: ArrayList<CalibrationInfo>,
)
