/*
 * Gson response model with two mutable Int fields mapped from the keys sys and dia.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PB(
    @Expose
    @SerializedName("sys")
    var sys: Int,
    @Expose
    @SerializedName("dia")
    var dia: Int
)
