/*
 * Holds an error body that Gson parses from the keys code, message and type, all three declared
 * non-nullable.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseOTPError(
    @Expose
    @SerializedName("code")
    val code: Int,
    @Expose
    @SerializedName("message")
    val message: String,
    @Expose
    @SerializedName("type")
    val type: String
)
