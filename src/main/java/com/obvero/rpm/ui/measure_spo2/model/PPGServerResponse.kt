/*
 * Describes the JSON shape PPGDataParser reads: a ts block, a Long sendDate and a data block, with
 * ts and data both keyed by blood_pressure and respiratory_rate. Each SerializedName gives the
 * JSON key for its property. Both readings in data are nullable, so either may be absent.
 */
package com.obvero.rpm.ui.measure_spo2.model

import com.google.gson.annotations.SerializedName

data class PPGServerResponse(
    @SerializedName("ts")
    var ts: Ts,
    @SerializedName("sendDate")
    var sendDate: Long,
    @SerializedName("data")
    var data: Data
) {
    /**
     * Carries one Int per measurement, under the same two keys that Data uses for its readings.
     */
    data class Ts(
        @SerializedName("blood_pressure")
        var bloodPressure: Int,
        @SerializedName("respiratory_rate")
        var respiratoryRate: Int
    )

    data class Data(
        @SerializedName("blood_pressure")
        var bloodPressure: PPGBloodPressure? = null,
        @SerializedName("respiratory_rate")
        var respiratoryRate: PPGRespiratoryRate? = null
    )

    data class PPGBloodPressure(
        @SerializedName("dateTime")
        var dateTime: Long,
        @SerializedName("systolic")
        var systolic: Int,
        @SerializedName("diastolic")
        var diastolic: Int
    )

    data class PPGRespiratoryRate(
        @SerializedName("dateTime")
        var dateTime: Long,
        @SerializedName("value")
        var value: Int
    )


    /**
     * Pairs calibration and estimation versions with Long times; no property of PPGServerResponse
     * holds a Metadata.
     */
    data class Metadata(
        @SerializedName("calibration_version")
        var calibrationVersion: MetadataVersion,
        @SerializedName("calibration_date_time")
        var calibrationDateTime: Long,
        @SerializedName("estimation_version")
        var estimationVersion: MetadataVersion,
        @SerializedName("estimation_date_time")
        var estimationDateTime: Long
    )

    data class MetadataVersion(
        @SerializedName("combine_version")
        var combineVersion: Int
    )
}
