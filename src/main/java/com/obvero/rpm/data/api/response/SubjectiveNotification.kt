/*
 * Gson model holding a single nullable policy string read from the "policy" key.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubjectiveNotification(
    @Expose
    @SerializedName("policy")
    val policy: String?,
)
