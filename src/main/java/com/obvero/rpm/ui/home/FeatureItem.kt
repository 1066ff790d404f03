/*
 * Holds one feature entry as read by Gson: id, name code and icon code, each null when absent.
 */
package com.obvero.rpm.ui.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FeatureItem(
    @Expose
    @SerializedName("id")
    var id: String? = null,
    @Expose
    @SerializedName("name_code")
    var nameCode: String? = null,
    @Expose
    @SerializedName("icon_code")
    var iconCode: String? = null
)
