/*
 * Lists the connection modes, each with its Gson name as code and a string resource for display.
 */
package com.obvero.rpm.data.model

import androidx.annotation.StringRes
import com.obvero.rpm.R
import com.google.gson.annotations.SerializedName

enum class ConnectionMode(val code: String, @StringRes val displayName: Int) {

    @SerializedName("auto")
    AUTO("auto", R.string.auto),

    @SerializedName("force")
    FORCE("force", R.string.force);
}
