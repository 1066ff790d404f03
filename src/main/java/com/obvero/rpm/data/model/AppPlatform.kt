/*
 * Lists the app platforms, each with a string value matching its Gson name and a numeric code.
 */
package com.obvero.rpm.data.model

import com.google.gson.annotations.SerializedName

enum class AppPlatform(val value: String, val code: Int) {
    @SerializedName("mobile")
    MOBILE("mobile", 0),

    @SerializedName("hub")
    HUB("hub", 1),

    @SerializedName("ivr")
    IVR("ivr", 2)
}
