/*
 * Pairs a body mass index measurement with an optional time frame and prints both as JSON.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both properties default to null, so a no-argument call gives an empty record that serializes to
 * {}.
 */
data class BodyMassIndex (
    @SerializedName("body_mass_index")
    @Expose
    var mBodyMassIndex: MeasureFloatValue? = null,

    @SerializedName("effective_time_frame")
    @Expose
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
