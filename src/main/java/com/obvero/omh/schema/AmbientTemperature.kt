/*
 * Pairs an ambient temperature reading with its effective time frame for Gson JSON; both fields
 * may be null.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("RedundantNullableReturnType", "MemberVisibilityCanBePrivate")
data class AmbientTemperature(

    @Expose
    @SerializedName("ambient_temperature")
    var mAmbientTemperature: MeasureFloatValue? = null,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null,

) {
    override fun toString(): String {
        // Plain Gson skips null fields, so unset members are left out of the JSON.
        return Gson().toJson(this)
    }

}
