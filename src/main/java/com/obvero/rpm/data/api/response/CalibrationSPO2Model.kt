/*
 * Gson-mapped calibration payload carrying a device hwid, its device_model, a sent_date as a Long,
 * and a list of bp entries.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All properties are non-null vars, so they can be reassigned after parsing.
 */
data class CalibrationSPO2Model(

    @SerializedName("hwid")
    @Expose
    var hwid: String,

    @SerializedName("bp")
    @Expose
    var bp: ArrayList<PB>,

    @SerializedName("device_model")
    @Expose
    var device_model: String,

    @SerializedName("sent_date")
    @Expose
    var sent_date: Long
)
