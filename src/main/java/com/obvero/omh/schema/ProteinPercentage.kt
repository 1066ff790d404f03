/*
 * Holds an optional protein percentage measure with its time frame and renders itself as JSON.
 */
package com.obvero.omh.schema

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProteinPercentage(
    @Expose
    @SerializedName("custom_protein_percentage")
    var mProteinPercentage: MeasureFloatValue? = null,

    @Expose
    @SerializedName("effective_time_frame")
    var effectiveTimeFrame: EffectiveTimeFrame? = null

) {
    override fun toString(): String {
        // A plain Gson() ignores @Expose, follows @SerializedName and omits null fields.
        val gson: Gson = Gson()
        return gson.toJson(this)
    }
}
