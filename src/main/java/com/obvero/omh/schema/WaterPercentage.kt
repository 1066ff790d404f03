package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key is "custom_water_percentage", not the Kotlin property name; keep it stable for
 * readers of stored JSON.
 */
data class WaterPercentage(

    //
    // Water Percentage object.
    //

    @Expose
    @SerializedName(value = "custom_water_percentage")
    var mWaterPercentage: MeasureFloatValue? = null,


    //
    // Effective time frame object for the given Water Percentage.
    //

    @Expose
    @SerializedName(value = "effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

) {

    //
    // Returns a Json string for the current object.
    //

    override fun toString(): String {
        // Replaces the data class toString, so logs and string templates show JSON built by a new
        // Gson each time.
        return Gson().toJson(this)
    }

}
