/*
 * Gson-mapped company entry with id, code, display name and optional logo, plus a selected flag
 * that defaults to false.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so selected can be toggled in place.
 */
data class CompanyItem(
    @SerializedName("id")
    @Expose
    var companyId: String,
    @SerializedName("code")
    @Expose
    var companyCode: String,
    @SerializedName("name")
    @Expose
    var displayName: String,
    @SerializedName("logo")
    @Expose
    var companyLogo: String? = null,

    var selected: Boolean = false // Not in server data
)
