/*
 * Gson model that pairs a vital sign name with integer min and max bounds, each of which may be
 * absent.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Threshold(
    @Expose
    @SerializedName("vitalSign")
    val vitalSign: String?,
    @Expose
    @SerializedName("min")
    val min: Int?,
    @Expose
    @SerializedName("max")
    val max: Int?,
)
