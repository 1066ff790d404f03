/*
 * Request body for submitting a plan's readings: patient, plan and template ids, vital signs,
 * questionnaire answers, session and submission time. Both lists default to empty rather than
 * null, so items can be added without a null check.
 */
package com.obvero.rpm.data.api.request

import com.obvero.rpm.data.model.AppPlatform
import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.helper.DeviceHelper
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PayloadToApiSubmit(
    @Expose
    @SerializedName("patientId")
    var patientId: String? = null,
    @Expose
    @SerializedName("dmpId")
    var dmpId: String? = null,
    @Expose
    @SerializedName("dmpTemplateId")
    var dmpTemplateId: String? = null,
    @Expose
    @SerializedName("vitalSigns")
    var vitalSigns: ArrayList<VitalSignInfo> = arrayListOf(),
    @Expose
    @SerializedName("questionnaire")
    var questionnaire: ArrayList<DmpQuestion> = arrayListOf(),
    @Expose
    @SerializedName("platform")
    var platform: AppPlatform? = DeviceHelper.currentPlatform(),
    @Expose
    @SerializedName("sessionId")
    var sessionId: String? = null,
    @Expose
    @SerializedName("submissionTime")
    var submissionTime: Long? = null,
    @Expose
    @SerializedName("platform_version")
    var platformVersion: String? = DeviceDetails.appVersionName
)
