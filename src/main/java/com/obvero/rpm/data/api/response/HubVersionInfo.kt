/*
 * Holds version strings, a forkUpdate flag and a hash read by Gson.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HubVersionInfo (
    @Expose @SerializedName("clientVersion")
    var clientVersion: String? = null,
    @Expose @SerializedName("latestVersion")
    var latestVersion: String? = null,
    @Expose @SerializedName("forkUpdate")
    var forkUpdate: Boolean? = null,
    @Expose @SerializedName("hash")
    var hash: String? = null
)
