/*
 * One pleth sample: an integer value with an optional time frame, printed as JSON by toString.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Pleth(
    @Expose
    @SerializedName("value")
    var value: Int,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    override fun toString(): String = Gson().toJson(this)
}
