/*
 * Wraps a patient log with a token and a log type for sending as JSON; Gson writes the three
 * exposed fields under their serialized names.
 */
package com.obvero.rpm.data.model

import com.obvero.omh.schema.PatientLog
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemotePatientLog(
    @Expose
    @SerializedName("data")
    val data: PatientLog,
    @Expose
    @SerializedName("token")
    val token: String,
    @Expose
    @SerializedName("type")
    val type: RPMLogType
) {
    /**
     * A new Gson is built on each call, so the string is JSON rather than the data class form.
     */
    override fun toString(): String = Gson().toJson(this)

    enum class RPMLogType {
        // Serialized as the lowercase names given, not the constant names.
        @SerializedName("sync") SYNC_MESSAGE,
        @SerializedName("realtime") REALTIME,
        @SerializedName("manual") MANUAL_INPUT;
    }
}
