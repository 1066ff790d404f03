/*
 * Two nullable Int values and a label, each filled by Gson and null when its key is absent.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Frequency(
    @Expose @SerializedName("duration") val duration: Int?,
    @Expose @SerializedName("response") val response: Int?,
    @Expose @SerializedName("label") val label: String?
)
