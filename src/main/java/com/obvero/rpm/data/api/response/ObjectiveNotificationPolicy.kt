/*
 * Gson response model for a notification policy; each field is nullable, so a missing JSON key
 * leaves null.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ObjectiveNotificationPolicy(
    @Expose
    @SerializedName("vitalSign")
    val vitalSign: String?,
    @Expose
    @SerializedName("hysterisis")
    val hysterisis: Int?,
    @Expose
    @SerializedName("muteUntil")
    val muteUntil: String?
)
