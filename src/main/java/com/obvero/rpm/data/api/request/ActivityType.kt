/*
 * Lists the activity kinds as enum constants, each serialized by Gson under a JSON name equal to
 * its constant name.
 */
package com.obvero.rpm.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Dmp Activity Type
 */
enum class ActivityType {

    @SerializedName("ACTIVATE")
    ACTIVATE,

    @SerializedName("AUTHENTICATE")
    AUTHENTICATE,

    @SerializedName("SET_PASSWORD")
    SET_PASSWORD,

    @SerializedName("CHANGE_PASSWORD")
    CHANGE_PASSWORD
}
