/*
 * Pairs a body weight measurement with an optional time frame and prints both as JSON.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BodyWeight (

    @SerializedName("body_weight")
    @Expose
    var mBodyWeight: MeasureFloatValue? = null,

    @SerializedName("effective_time_frame")
    @Expose
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    /**
     * Only toString is replaced, and equals, hashCode and copy still come from the two constructor
     * properties.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
