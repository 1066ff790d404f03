/*
 * Pairs a login with a password as a Gson body; toString renders both as JSON under the keys login
 * and password.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserLoginRequest(
    @field:Expose
    @field:SerializedName(value = "login")
    var login: String,
    @field:Expose
    @field:SerializedName(value = "password")
    var password: String,
){
    override fun toString(): String {
        return Gson().toJson( this)
    }
}
