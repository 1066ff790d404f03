/*
 * Carries a basal metabolic rate as an integer measure plus its effective time frame, serialized
 * by Gson under the custom_basal_metabolic_rate key.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("RedundantNullableReturnType", "MemberVisibilityCanBePrivate")
data class BasalMetabolicRate (

    @Expose
    @SerializedName("custom_basal_metabolic_rate")
    var mBasalMetabolicRate: MeasureIntValue? = null,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null,

    ) {
    override fun toString(): String {
        // Each call builds a fresh Gson, and null fields are dropped from the output.
        return Gson().toJson(this)
    }
}
