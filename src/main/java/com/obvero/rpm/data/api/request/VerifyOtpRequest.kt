/*
 * Pairs a session id with an OTP code for verification; the optional password defaults to null so
 * callers can omit it.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VerifyOtpRequest(
    @field:Expose
    @field:SerializedName("sessionId")
    var sessionId: String,

    @field:Expose
    @field:SerializedName("otp")
    var otp: String,

    @field:Expose
    @field:SerializedName("password")
    var password: String? = null
)
