/*
 * Carries the fields sent when requesting a one-time code. All of them are nullable except
 * activity, which defaults to AUTHENTICATE. The class is open so RequestAuthScreensParams can add
 * its own fields on top of these.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class RequestOtpPayload(
    @Expose
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,

    @Expose
    @SerializedName("dob")
    var dob: String? = null,

    @Expose
    @SerializedName("activity")
    var activity: ActivityType = ActivityType.AUTHENTICATE,

    @Expose
    @SerializedName("username")
    var username: String? = null,

    @Expose
    @SerializedName("givenName")
    var givenName: String? = null,

    @Expose
    @SerializedName("surName")
    var surName: String? = null,

    @Expose
    @SerializedName("password")
    var password: String? = null,

    @Expose
    @SerializedName("companyId")
    var companyId: String? = null
)
