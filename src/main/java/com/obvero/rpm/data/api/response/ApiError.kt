/*
 * Error body with a type, a numeric code and a message, each with a default when omitted from the
 * constructor.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ApiError(
    @SerializedName("type") @Expose var type: String = "internal_error",
    @SerializedName("code") @Expose var code: Int = 400,
    @Expose @SerializedName("message") val message: String = "Internal server error."
)
