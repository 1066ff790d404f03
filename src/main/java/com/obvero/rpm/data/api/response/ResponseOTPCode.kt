/*
 * Outcome of an OTP call; the defaults (success false, expireTime 180, resendTime 30) apply when
 * it is built in Kotlin without those arguments.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseOTPCode(
    @Expose @SerializedName("success") val success : Boolean  = false,
    @Expose @SerializedName("message") val message : String,
    @Expose @SerializedName("expireTime") val expireTime : Int = 180,
    @Expose @SerializedName("resendTime") var resendTime : Int = 30,
)
