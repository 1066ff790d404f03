/*
 * Models a record read from JSON that has identifiers, status, and dates kept as raw strings. It
 * also holds nested template, frequency and reminder objects, vital sign names and DmpDevice
 * entries. Every field is a nullable var, so absent keys stay null and values can be changed after
 * parsing.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DmpSetting(
    @Expose
    @SerializedName("dmpId")
    var dmpId: String?,
    @Expose
    @SerializedName("patientId")
    var patientId: String?,
    @Expose
    @SerializedName("status")
    var status: String?,
    @Expose
    @SerializedName("enrollmentDate")
    var enrollmentDate: String?,
    @Expose
    @SerializedName("disenrollmentDate")
    var disenrollmentDate: String?,
    @Expose
    @SerializedName("dmpTemplate")
    var dmpTemplate: DmpTemplate?,
    @Expose
    @SerializedName("frequency")
    var frequency: Frequency?,
    @Expose
    @SerializedName("reminders")
    var reminders: ArrayList<Reminder>?,
    @Expose
    @SerializedName("updatedAt")
    var updatedAt: String?,
    @Expose
    @SerializedName("createdAt")
    var createdAt: String?,
    @Expose
    @SerializedName("version")
    var version: String?,
    @Expose
    @SerializedName("key")
    var key: String?,
    @Expose
    @SerializedName("vitalSigns")
    var vitalSigns: ArrayList<String>?,
    @Expose
    @SerializedName("devices")
    var devices: ArrayList<DmpDevice>?
    ) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
