/*
 * Gson reads the JSON "policy" array into policies, which stays null if the key is absent.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ObjectiveNotification(
    @Expose @SerializedName("policy") val policies: ArrayList<ObjectiveNotificationPolicy>?
)
