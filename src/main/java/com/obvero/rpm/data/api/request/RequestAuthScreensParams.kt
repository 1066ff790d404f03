/*
 * Extends the OTP payload with a provider list and a session id. expireTime defaults to 180 and
 * resendTime to 30 unless a caller changes them.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestAuthScreensParams : RequestOtpPayload() {
    @Expose
    @SerializedName("healthCareProviderList")
    var healthCareProviderList: String? = null

    @Expose
    @SerializedName("sessionId")
    var sessionId: String? = null

    @Expose
    @SerializedName("expireTime")
    var expireTime: Int = 180

    @Expose
    @SerializedName("resendTime")
    var resendTime: Int = 30
}
