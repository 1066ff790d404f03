/*
 * Describes the accepted range for one named vital sign, with its unit and whether it is optional;
 * entries can also carry nested blood pressure or peak-flow bounds per measure.
 */
package com.obvero.omh.schema.advance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VitalSignRange(
    @Expose @SerializedName("name") val name: String,
    @Expose @SerializedName("optional") var optional: Boolean = false,
    @Expose @SerializedName("unit") val unit: String?,
    @Expose @SerializedName("range") val range: Range,
    @Expose @SerializedName("bloodPressureRange") val bloodPressureRange: BloodPressureRange? = null,
    @Expose @SerializedName("peakFlowRange") val peakFlowRange: PeakFlowRange? = null,
)
