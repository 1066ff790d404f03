/*
 * Holds one device entry read from JSON by its serialized key names; every field is nullable, so a
 * missing key leaves null.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DmpDevice(
    @Expose
    @SerializedName("capabilities")
    var capabilities: ArrayList<String>?,
    @Expose
    @SerializedName("model")
    var model: String?,
    @Expose
    @SerializedName("brand")
    var brand: String?,
    @Expose
    @SerializedName("type")
    var type: String?
    )
