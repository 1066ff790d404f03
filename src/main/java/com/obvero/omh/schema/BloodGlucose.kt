/*
 * Holds a required integer blood glucose measure with an optional time frame and glucose metadata,
 * mapped to JSON through the Gson serialized names.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("RedundantNullableReturnType", "MemberVisibilityCanBePrivate")
data class BloodGlucose (

    @Expose
    @SerializedName("blood_glucose")
    var glucose: MeasureIntValue,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null,

    @Expose
    @SerializedName("metadata")
    var metadata: GlucoseMetaData? = null

) {
    override fun toString(): String {
        // A null time frame or null metadata is omitted from the output.
        return Gson().toJson(this)
    }
}
