/*
 * Holds an optional company code and name, both defaulting to null.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Company domain information.
 */
data class CompanyDomain(
    @SerializedName("code")
    @Expose
    val code: String? = null,
    @SerializedName("name")
    @Expose
    val name: String? = null
) {
    /**
     * Each call creates a new Gson and returns this object as JSON; Gson's default settings leave
     * null fields out.
     */
    override fun toString(): String = Gson().toJson(this)
}
