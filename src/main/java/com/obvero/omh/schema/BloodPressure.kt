/*
 * Holds required systolic and diastolic integer measures and an optional time frame, rendered as
 * JSON by Gson through the serialized names.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("RedundantNullableReturnType", "MemberVisibilityCanBePrivate")
data class BloodPressure (

    @Expose
    @SerializedName("systolic_blood_pressure")
    var systolic: MeasureIntValue,

    @Expose
    @SerializedName("diastolic_blood_pressure")
    var diastolic: MeasureIntValue,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

) {
    override fun toString(): String {
        // The @Expose marks have no effect here, since this Gson is built without expose-only
        // filtering.
        return Gson().toJson(this)
    }

}
