/*
 * Pairs a float heart-rate-variability measure with a required time frame and prints them as JSON
 * under their serialized names.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * HEART_RATE_VARIABILITY
 */
data class HeartRateVariability(
    @Expose
    @SerializedName("heart_rate_variability")
    var floatValue: MeasureFloatValue,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame
) {
    /**
     * Each call builds a new Gson, and both fields are typed non-null, so both keys are written.
     */
    override fun toString(): String = Gson().toJson(this)
}
