package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/***
 * DmpConfigVersionInfo, a data class to store the client's dmp config version, cloud's dmp config version,
 * and the fork update flag.
 */
data class DmpConfigVersionInfo(
    @SerializedName("clientVersion")
    @Expose
    var clientVersion: String? = null,
    @SerializedName("cloudVersion")
    @Expose
    var cloudVersion: String? = null,
    @SerializedName("forkUpdate")
    @Expose
    var forkUpdate: Boolean? = null,
){
    /**
     * Null fields are left out of the JSON string, so an unset forkUpdate does not appear as
     * false.
     */
    override fun toString(): String = Gson().toJson(this)
}
