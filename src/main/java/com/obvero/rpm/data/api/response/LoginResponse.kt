/*
 * Token holder, open so ResponseLoginOtp shares it.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The session a login returns; UserAuth stores it, and its JSON is the web portal's session.
 */
open class LoginResponse {
    @Expose @SerializedName("token") var token: String? = null

    /**
     * A plain Gson drops null fields, so a response without a token prints as {}.
     */
    override fun toString(): String = Gson().toJson(this)
}
