package com.obvero.omh.schema

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * LEAN_BODY_MASS
 *
 */
data class LeanBodyMass(
    @Expose
    @SerializedName("custom_lean_body_mass")
    var value: MeasureFloatValue,

    @Expose
    @SerializedName("effective_time_frame")
    var timeFrame: EffectiveTimeFrame
)
