/*
 * Pairs a required device model with a required vital sign, sent under the keys device_model and
 * vital_sign.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Spo2CalibrationRequest(
    @Expose
    @SerializedName("device_model")
    val deviceModel: String,

    @Expose
    @SerializedName("vital_sign")
    val vitalSign: String,
)
