/*
 * Gson model of the profile in which every field is nullable with a null default, so a missing
 * JSON key leaves null. shortGender takes the first character only: "female" gives "F", while an
 * empty or null gender gives "". Diet plans are kept as insertion-ordered maps of whatever keys
 * arrive.
 */
package com.obvero.rpm.data.api.response

import com.obvero.rpm.data.model.HealthData
import com.obvero.rpm.data.model.RemoteUserSettings
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's profile as the server returns it (v1/user/profile); UserAuth keeps a copy.
 */
class UserProfile(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("username") var username: String? = null,
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("mail") var mail: String? = null,
    @Expose @SerializedName("phoneNumber") var phoneNumber: String? = null,
    @Expose @SerializedName("gender") var gender: String? = null,
    @Expose @SerializedName("dob") var dob: String? = null,
    @Expose @SerializedName("companyId") var companyId: String? = null,
    @Expose @SerializedName("healthData") var healthData: HealthData? = null,
    @Expose @SerializedName("settings") var settings: RemoteUserSettings? = null,
    @Expose @SerializedName("diabetesType") var diabetesType: String? = null,
    @Expose @SerializedName("dietPlans") var dietPlans: List<DietPlan>? = null
) {
    /**
     * First letter of the gender in upper case, such as "M" or "F"; empty when no gender is set.
     */
    fun shortGender(): String = gender?.take(1)?.uppercase() ?: ""

    /**
     * One diet plan, kept with whatever fields the server sends, since it is only passed on to the
     * DMP web page.
     */
    class DietPlan : LinkedHashMap<String, Any?>()

    override fun toString(): String = Gson().toJson(this)
}
