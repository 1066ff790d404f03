/*
 * Holds client and published version strings and a forkUpdate flag read from JSON; every default
 * is null, so a no-argument constructor also exists.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DmpStaticVersionInfo(
    @Expose
    @SerializedName("clientVersion")
    var clientVersion: String? = null,
    @Expose
    @SerializedName("publishedVersion")
    var publishedVersion: String? = null,
    @Expose
    @SerializedName("forkUpdate")
    var forkUpdate: Boolean? = null
    ) {
    /**
     * A default Gson omits nulls, so DmpStaticVersionInfo() prints {}.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
