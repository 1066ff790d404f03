/*
 * Holds language preference, settings, diabetes type and diet plans as an all-nullable Gson model
 * that prints itself as JSON.
 */
package com.obvero.rpm.data.api.request

import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.model.RemoteUserSettings
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserInfoForDmp(
    @field:Expose
    @field:SerializedName(value = "preferLanguage")
    var preferLanguage: String? = null,

    @field:Expose
    @field:SerializedName(value = "settings")
    val settings: RemoteUserSettings? = null,

    @field:Expose
    @field:SerializedName(value = "diabetesType")
    val diabetesType: String? = null,

    @field:Expose
    @field:SerializedName(value = "dietPlans")
    val dietPlans: List<UserProfile.DietPlan>? = null
){
    override fun toString(): String {
        // A fresh default Gson ignores @Expose and skips nulls, so the string lists each non-null
        // field under its @SerializedName key.
        return Gson().toJson(this)
    }
}
