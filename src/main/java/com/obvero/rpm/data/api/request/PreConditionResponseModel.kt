/*
 * Holds an optional vital-sign list mapped from JSON; toString renders the object back to JSON
 * through Gson.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PreConditionResponseModel(
    @Expose
    @SerializedName("vitalSigns")
    var vitalSigns: ArrayList<VitalSignInfo>? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
