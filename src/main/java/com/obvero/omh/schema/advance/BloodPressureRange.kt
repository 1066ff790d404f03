/*
 * Holds optional diastolic and systolic bounds for a blood pressure reading, each mapped to its
 * JSON key by Gson.
 */
package com.obvero.omh.schema.advance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BloodPressureRange(
    @Expose @SerializedName("diastolicRange") val diastolicRange: Range?,
    @Expose @SerializedName("systolicRange") val systolicRange: Range?,
)
