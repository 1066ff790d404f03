/*
 * Carries a phone number, an optional login and an OTP code, which Gson maps to the same JSON
 * keys.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestLoginOtpModel(
    @Expose @SerializedName("phoneNumber") val phoneNumber : String,
    @Expose @SerializedName("login") val login : String?,
    @Expose @SerializedName("otp") val otp : String
)
