/*
 * Reply to an OTP request, carrying a session id, a message and expireTime; resendTime alone is
 * nullable, and every property is mutable.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestOtpResponse(
    @Expose @SerializedName("success") var success: Boolean,
    @Expose @SerializedName("sessionId") var sessionId: String,
    @Expose @SerializedName("message") var message : String,
    @Expose @SerializedName("expireTime") var expireTime : Int,
    @Expose @SerializedName("resendTime") var resendTime : Int? = null
)
