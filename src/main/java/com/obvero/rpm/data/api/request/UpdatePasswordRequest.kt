/*
 * Bundles a new password with date of birth, surname and given name into one Gson-serialized body;
 * all four values are required non-null strings.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UpdatePasswordRequest(
    @field:Expose
    @field:SerializedName("newPassword")
    var newPassword: String,

    @field:Expose
    @field:SerializedName("dob")
    var dob: String,

    @field:Expose
    @field:SerializedName("surName")
    var surName: String,

    @field:Expose
    @field:SerializedName("givenName")
    var givenName: String
)
