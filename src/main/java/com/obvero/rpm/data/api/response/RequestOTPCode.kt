/*
 * Phone number and optional login, mapped by Gson, for requesting an OTP code.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestOTPCode(
    @Expose @SerializedName("phoneNumber") val phoneNumber : String,
    @Expose @SerializedName("login") val login : String?
)
