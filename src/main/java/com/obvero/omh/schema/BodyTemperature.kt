/*
 * Pairs a body temperature measurement with an optional time frame and prints both as JSON.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * temperature has no default and is non-null, so every constructor call must supply it.
 */
data class BodyTemperature(
    @SerializedName("body_temperature")
    @Expose
    var temperature: MeasureFloatValue,

    @SerializedName("effective_time_frame")
    @Expose
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
