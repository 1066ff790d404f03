/*
 * Gson model naming a vital sign and whether it is optional, with both declared non-nullable.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VitalSignsBYOD(
    @Expose
    @SerializedName("name")
    val name: String,

    @Expose
    @SerializedName("optional")
    val optional: Boolean
)
