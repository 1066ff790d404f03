/*
 * Request body pairing the current and new password under the JSON keys currentPassword and
 * newPassword.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PasswordChangeRequest(
    @Expose
    @SerializedName("currentPassword")
    var currentPassword: String,
    @Expose
    @SerializedName("newPassword")
    var newPassword: String
)
