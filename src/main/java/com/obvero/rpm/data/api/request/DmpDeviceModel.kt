package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Rpm Device Model.
 */
data class DmpDeviceModel(
    @field:Expose
    @field:SerializedName("model")
    var model: String,
    @field:Expose
    @field:SerializedName("brand")
    var brand: String,
    @field:Expose
    @field:SerializedName("type")
    var type: String,
    @field:Expose
    @field:SerializedName("capabilities")
    var capabilities: ArrayList<String>
)
