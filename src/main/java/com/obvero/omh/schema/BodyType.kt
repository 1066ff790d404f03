/*
 * Carries an integer measurement, written under the key custom_body_type, with an optional time
 * frame.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BodyType (

    @SerializedName("custom_body_type")
    @Expose
    var mBodyType: MeasureIntValue? = null,

    @SerializedName("effective_time_frame")
    @Expose
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    /**
     * Replaces the data class's field listing with JSON built by a default Gson.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
