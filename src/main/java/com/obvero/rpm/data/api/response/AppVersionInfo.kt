/*
 * Server answer about upgrades: whether one is needed, the current and client app versions, and
 * versions for risk ranges, validation ranges and contacts. All fields except the flag may be
 * null.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppVersionInfo(
    @SerializedName("isNeedUpgrade") @Expose var isNeedUpgrade: Boolean = false,
    @SerializedName("currentAppVersion") @Expose var currentAppVersion: String? = null,
    @SerializedName("clientAppVersion") @Expose var clientAppVersion: String? = null,
    @SerializedName("currentRiskRangesVersion") @Expose var currentRiskRangesVersion: String? = null,
    @SerializedName("currentValidationRangesVersion") @Expose var currentValidationRangesVersion: String? = null,
    @SerializedName("currentContactVersion") @Expose var currentContactVersion: Int? = null
)
