/*
 * Pairs a body-fat percentage measurement with an optional time frame and prints both as JSON.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BodyFatPercentage (

    @SerializedName("body_fat_percentage")
    @Expose
    var mBodyFatPercentage: MeasureFloatValue? = null,

    @SerializedName("effective_time_frame")
    @Expose
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    override fun toString(): String {
        // With a default Gson, any field still null is left out of the string rather than written
        // as null.
        return Gson().toJson(this)
    }
}
