/*
 * Carries the survey data as Gson-mapped fields. The platform is read from DeviceHelper when the
 * object is built, and the diabetes type defaults to an empty string.
 */
package com.obvero.rpm.data.api.request

import com.obvero.rpm.data.model.AppPlatform
import com.obvero.rpm.data.model.RemoteUserSettings
import com.obvero.rpm.helper.DeviceHelper
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DmpSurvey(
    @Expose
    @SerializedName("vitalSigns")
    var vitalSigns: ArrayList<VitalSignInfo>?,

    @Expose
    @SerializedName("patientId")
    var patientId: String?,

    @Expose
    @SerializedName("platform")
    var platform: AppPlatform? = DeviceHelper.currentPlatform(),

    @Expose
    @SerializedName("diabetesType")
    var diabetesType: String? = "",

    @Expose
    @SerializedName("userSettings")
    var userSettings: RemoteUserSettings? = null
) {
    /**
     * Each call makes a new Gson instance and serializes every field. Under default Gson settings,
     * null fields are left out of the JSON.
     */
    override fun toString() = Gson().toJson(this)
}
