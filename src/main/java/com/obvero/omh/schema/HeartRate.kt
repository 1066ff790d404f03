/*
 * Pairs an integer heart-rate measure with an optional time frame and prints both as JSON.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * HEART_RATE
 *
 */

data class HeartRate(
    @Expose
    @SerializedName("heart_rate")
    var heartRate: MeasureIntValue,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    /**
     * A default Gson leaves out null fields, so a missing time frame gives no effective_time_frame
     * key.
     */
    override fun toString(): String = Gson().toJson(this)
}
