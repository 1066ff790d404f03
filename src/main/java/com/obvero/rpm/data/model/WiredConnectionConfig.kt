/*
 * Holds a phone number and a connection mode (FORCE unless given), and toString renders the object
 * as Gson JSON using the serialized names.
 */
package com.obvero.rpm.data.model

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WiredConnectionConfig(
    @SerializedName("phone_number")
    @Expose
    val phoneNumber: String,
    @SerializedName("mode")
    @Expose
    val mode: ConnectionMode? = ConnectionMode.FORCE) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
