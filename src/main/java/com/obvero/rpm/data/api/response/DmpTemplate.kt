/*
 * Gson fills these fields by their serialized names; a key absent from the JSON leaves its field
 * null.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class DmpTemplate(
    @Expose @SerializedName("_id") val _id: String?,
    @Expose @SerializedName("title") val title: String?,
    @Expose @SerializedName("description") val description: String?,
    @Expose @SerializedName("alias") val alias: String?,
    @Expose @SerializedName("vitalSigns") var vitalSigns: ArrayList<DmpVitalSign>?,
    @Expose @SerializedName("optionControls") var optionControls: OptionControls?,
)
