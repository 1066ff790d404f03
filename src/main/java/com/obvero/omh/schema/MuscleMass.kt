/*
 * Pairs an optional float muscle-mass measure with an optional time frame, and both default to
 * null.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * MUSCLE_MASS
 *
 */
data class MuscleMass(
    @Expose
    @SerializedName("custom_muscle_mass")
    var mMuscleMass: MeasureFloatValue? = null,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null
) {
    /**
     * A default Gson leaves out null fields, so MuscleMass() with no arguments prints {}.
     */
    override fun toString(): String = Gson().toJson(this)
}
