/*
 * Integer bounds under JSON keys gte and lte; a missing key leaves that bound null.
 */
package com.obvero.omh.schema.advance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Range(
    @Expose @SerializedName("gte") val gte: Int? = null,
    @Expose @SerializedName("lte") val lte: Int? = null
)
