/*
 * Carries a reminder's title, summary and detail text read from JSON; any key absent from the
 * input leaves its field null.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DmpMessageReminder(
    @Expose
    @SerializedName("title")
    val title: String?,
    @Expose
    @SerializedName("summary")
    val summary: String?,
    @Expose
    @SerializedName("detail")
    val detail: String?)
