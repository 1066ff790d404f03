package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Error body of a failed v1/login.
 */
class LoginError(
    @Expose @SerializedName("message") var message: String? = null
)
