/*
 * Holds the raw inputs of a body-fat reading (impedance, age, gender, height, weight), each
 * defaulting to zero, plus an optional time frame.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BodyFat (
    @SerializedName("impedance")
    @Expose
    var impedance: Int = 0,

    @SerializedName("age")
    @Expose
    var age: Int = 0,

    @SerializedName("gender")
    @Expose
    var gender: Int = 0,

    @SerializedName("height")
    @Expose
    var height: Int = 0,

    @SerializedName("weight")
    @Expose
    var weight: Float = 0f,
    @SerializedName("effective_time_frame")
    @Expose
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {

    override fun toString(): String {
        // A default Gson ignores @Expose and leaves out null fields, so an unset
        // effectiveTimeFrame is missing from the output.
        return Gson().toJson(this)
    }
}
