/*
 * Consent record mapped by Gson from name, status, consentId and consentStatus, all required
 * non-null strings.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Consent data for one tx record.
 */

class ConsentResponse(
    @SerializedName("name")
    @Expose
    var name: String,
    @SerializedName("status")
    @Expose
    var status: String,
    @SerializedName("consentId")
    @Expose
    var consentId: String,
    @SerializedName("consentStatus")
    @Expose
    var consentStatus: String)
{
    /**
     * The class is not a data class, so this JSON form replaces the default toString; a new Gson
     * is created on every call.
     */
    override fun toString(): String = Gson().toJson(this)
}
