/*
 * Gson fills label, name and description from the matching JSON keys, leaving any missing one
 * null.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EmergencyClassification(
    @Expose @SerializedName("label") val label: String?,
    @Expose @SerializedName("name") val name: String?,
    @Expose @SerializedName("description") val description: String?
)
