package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/*
    like this
    {
        "device_type": "...",
        "vital_sign": [ ... ]
    }
 */
data class BYODDeviceModel(
    @SerializedName("device_type") @Expose val deviceType: String,
    @SerializedName("vital_sign") @Expose val vitalSigns: ArrayList<VitalSignsBYOD>? = null
)
