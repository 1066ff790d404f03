/*
 * Gson response model pairing an enable flag with a reminder interval; missing keys read as false
 * and 0.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OptionControls(
    @Expose
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
    @Expose
    @SerializedName("reminderInterval")
    val reminderInterval: Long
)
