/*
 * Holds one spirometry result as a Gson data class. Only fvc and the time frame must be given, the
 * other flow measures default to null, and toString renders the record as JSON.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PeakFlow(
    @Expose
    @SerializedName("fvc")
    var fvc: MeasureFloatValue, // Mandatory field

    @Expose
    @SerializedName("fev1")
    var fev1: MeasureFloatValue? = null,

    @Expose
    @SerializedName("fev6")
    var fev6: MeasureFloatValue? = null,

    @Expose
    @SerializedName("fef2575")
    var fef2575: MeasureFloatValue? = null,

    @Expose
    @SerializedName("pef")
    var pef: MeasureFloatValue? = null,

    @Expose
    @SerializedName("fet")
    var fet: MeasureFloatValue? = null,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame // Mandatory field
) {
    override fun toString(): String = Gson().toJson(this)
}
