/*
 * Gson response model for a registered device, renaming the JSON keys hwId and _id to the
 * properties hwid and id.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterDeviceResponse(
    @Expose
    @SerializedName("userId")
    var userId: String,
    @Expose
    @SerializedName("updatedAt")
    var updatedAt: String,
    @Expose
    @SerializedName("description")
    var description: String,
    @Expose
    @SerializedName("name")
    var name: String,
    @Expose
    @SerializedName("hwId")
    var hwid: String,
    @Expose
    @SerializedName("createdAt")
    var createdAt: String,
    @Expose
    @SerializedName("_id")
    var id: String
) {
    /**
     * Gson writes the annotated key names, so this output shows hwId and _id rather than the
     * Kotlin property names.
     */
    override fun toString() = Gson().toJson(this)
}
