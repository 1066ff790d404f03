/*
 * Gson response model for client and cloud version strings plus a flag; every field defaults to
 * null, allowing no-argument construction.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PatientSchedulerVersionInfo(
    @Expose
    @SerializedName("clientVersion")
    var clientVersion: String? = null,
    @Expose
    @SerializedName("cloudVersion")
    var cloudVersion: String? = null,
    @Expose
    @SerializedName("forkUpdate")
    var forkUpdate: Boolean? = null
) {
    /**
     * Plain Gson() drops null fields, so unset members are absent from this JSON.
     */
    override fun toString() = Gson().toJson(this)
}
