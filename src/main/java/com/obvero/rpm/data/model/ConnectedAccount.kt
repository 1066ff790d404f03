package com.obvero.rpm.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An outside account linked to the user, such as Dexcom.
 */
class ConnectedAccount(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("service") var service: String? = null,
    @Expose @SerializedName("status") var status: String? = null, @Expose @SerializedName("createdAt") var createdAt: Long = 0
)
