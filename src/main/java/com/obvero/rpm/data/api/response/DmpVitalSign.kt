/*
 * Pairs a vital-sign name with its isRequired flag; Gson leaves either null when absent.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DmpVitalSign(
    @Expose @SerializedName("isRequired") val isRequired: Boolean?,
    @Expose @SerializedName("vitalSign") val vitalSign: String?
)
