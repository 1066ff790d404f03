/*
 * Groups optional bounds for five peak-flow measures, each a Range under its own JSON key; when
 * Gson finds no key, that field stays null.
 */
package com.obvero.omh.schema.advance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PeakFlowRange(
    @Expose @SerializedName("fvcRange") val fvcRange: Range?,
    @Expose @SerializedName("fev1Range") val fev1Range: Range?,
    @Expose @SerializedName("fev6Range") val fev6Range: Range?,
    @Expose @SerializedName("fef2575Range") val fef2575Range: Range?,
    @Expose @SerializedName("pefRange") val pefRange: Range?,
)
