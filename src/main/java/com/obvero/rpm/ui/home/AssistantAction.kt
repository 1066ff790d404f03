/*
 * Lists the assistant actions Gson can read by serialized name; the three dmp_ variants share the
 * action "dmp" and differ only in param.
 */
package com.obvero.rpm.ui.home

import com.google.gson.annotations.SerializedName

enum class AssistantAction(val action: String, val param: String? = null) {
    @SerializedName("dmp") DMP("dmp"),
    @SerializedName("dmp_dm") DMP_DM("dmp", "diabetes"),
    @SerializedName("dmp_htn") DMP_HTN("dmp", "htn"),
    @SerializedName("dmp_chf") DMP_CHF("dmp", "chf"),
    @SerializedName("autopilot") AUTOPILOT("autopilot"),
    @SerializedName("add_device") SCAN_DEVICE("add_device"),
    @SerializedName("reminder") REMINDER("reminder")
}
