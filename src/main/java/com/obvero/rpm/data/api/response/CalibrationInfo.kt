/*
 * One calibration entry read from JSON: its name, a minimum length from min_len, and its unit.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CalibrationInfo (@SerializedName("name") @Expose val name: String,
                            @SerializedName("min_len") @Expose val min_len: Int,
                            @SerializedName("unit") @Expose val unit: String)
