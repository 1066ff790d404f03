/*
 * Sends a device's vital signs as a required string list under vitalSignsOfDevice.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SendVitalSignDeviceModel(
    @Expose
    @SerializedName("vitalSignsOfDevice"   ) var vitalSignsOfDevice   : ArrayList<String>)
