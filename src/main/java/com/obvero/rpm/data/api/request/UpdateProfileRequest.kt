/*
 * Describes a profile update as a Gson body whose seven fields all default to null, so a caller
 * sets only the values it wants to send.
 */
package com.obvero.rpm.data.api.request

import com.obvero.rpm.data.model.HealthData
import com.obvero.rpm.data.model.RemoteUserSettings
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default settings null fields are dropped from the JSON, so an unset field adds no
 * key to the body.
 */
data class UpdateProfileRequest(
    @field:Expose
    @field:SerializedName("settings")
    var settings: RemoteUserSettings? = null,

    @field:Expose
    @field:SerializedName("healthData")
    var healthData: HealthData? = null,

    @field:Expose
    @field:SerializedName("mail")
    var mail: String? = null,

    @field:Expose
    @field:SerializedName("gender")
    var gender: String? = null,

    @field:Expose
    @field:SerializedName("phoneNumber")
    var phoneNumber: String? = null,

    @field:Expose
    @field:SerializedName("surName")
    var surName: String? = null,

    @field:Expose
    @field:SerializedName("givenName")
    var givenName: String? = null
)
