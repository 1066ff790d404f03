/*
 * Pairs a respiratory_rate measure with its effective_time_frame and prints both as JSON through
 * Gson.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RespiratoryRate(

    @SerializedName("respiratory_rate")
    @Expose
    var rr: MeasureFloatValue,

    @SerializedName("effective_time_frame")
    @Expose
    var timeInterval: EffectiveTimeFrame

) {
    override fun toString(): String {
        val gson: Gson = Gson()
        // Keys come from @SerializedName, so the output uses respiratory_rate, not rr.
        val userDataJson: String = gson.toJson(this)
        return  userDataJson
    }
}
