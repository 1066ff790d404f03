/*
 * Holds one patient measurement record for JSON exchange: device and user identifiers, send and
 * measure times, GPS, platform and input type, plus optional vital-sign and body-composition
 * readings. Gson maps each property to the JSON key in its SerializedName, so renaming a Kotlin
 * property leaves the wire format unchanged, but editing a key string changes it. Every property
 * is nullable and defaults to null, so any subset of readings can be filled in. The class can be
 * built from a user id and send time, turned into a MAC string from hwId, or printed as its JSON.
 */
package com.obvero.omh.schema

import com.obvero.omh.Utils
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover every constructor property. ts is typed Any?,
 * so Gson writes whatever runtime value it holds, and when reading it back into Any Gson produces
 * its own generic types, such as Double for numbers or a map for objects.
 */
data class PatientLog(
    @Expose
    @SerializedName("userId")
    var userId: String? = null,
    @Expose
    @SerializedName("hwId")
    var hwId: Long? = null,
    @Expose
    @SerializedName("deviceId")
    var deviceId: String? = null,
    @Expose
    @SerializedName("deviceModel")
    var deviceModel: String? = null,
    @Expose
    @SerializedName("sent_date")
    var sentDate: Long? = null,
    @Expose
    @SerializedName("gps")
    var gps: RPMGps? = null,
    @Expose
    @SerializedName("utc_offset")
    var utcOffset: String? = null,
    @Expose
    @SerializedName("rpm_platform")
    var rpmPlatform: PlatformCode? = null,
    @Expose
    @SerializedName("input_type")
    var inputType: InputType? = null,
    @Expose
    @SerializedName("oxygen_saturation")
    var oxygenSaturation: OxygenSaturation? = null,
    @Expose
    @SerializedName("heart_rate")
    var heartRate: HeartRate? = null,
    @Expose
    @SerializedName("respiratory_rate")
    var respiratoryRate: RespiratoryRate? = null,
    @Expose
    @SerializedName("heart_rate_variability")
    var heartRateVariability: HeartRateVariability? = null,
    @Expose
    @SerializedName("blood_pressure")
    var bloodPressure: BloodPressure? = null,
    @Expose
    @SerializedName("blood_glucose")
    var bloodGlucose: BloodGlucose? = null,
    @Expose
    @SerializedName("electro_cardio_gram")
    var electroCardioGram: ElectroCardioGram? = null,
    @Expose
    @SerializedName("simplified_ecg")
    var simplifiedEcg: SimplifiedEcg? = null,
    @Expose
    @SerializedName("ambient_temperature")
    var ambientTemperature: AmbientTemperature? = null,
    @Expose
    @SerializedName("body_temperature")
    var bodyTemperature: BodyTemperature? = null,
    @Expose
    @SerializedName("body_weight")
    var bodyWeight: BodyWeight? = null,
    @Expose
    @SerializedName("step_count")
    var stepCount: StepCount? = null,
    @Expose
    @SerializedName("peak_flow")
    var peakFlow: PeakFlow? = null,
    @Expose
    @SerializedName("ppg_green")
    var ppgGreen: PpgGreen? = null,
    @Expose
    @SerializedName("ppg_red")
    var ppgRed: PpgRed? = null,
    @Expose
    @SerializedName("ppg_ir")
    var ppgIr: PpgIr? = null,
    @Expose
    @SerializedName("body_mass_index")
    var bodyMassIndex: BodyMassIndex? = null,
    @Expose
    @SerializedName("body_fat_percentage")
    var bodyFatPercentage: BodyFatPercentage? = null,
    @Expose
    @SerializedName("custom_muscle_mass")
    var muscleMass: MuscleMass? = null,
    @Expose
    @SerializedName("custom_water_percentage")
    var waterPercentage: WaterPercentage? = null,
    @Expose
    @SerializedName("custom_visceral_fat")
    var visceralFat: VisceralFat? = null,
    @Expose
    @SerializedName("custom_bone_mass")
    var boneMass: BoneMass? = null,
    @Expose
    @SerializedName("custom_basal_metabolic_rate")
    var basalMetabolicRate: BasalMetabolicRate? = null,
    @Expose
    @SerializedName("custom_protein_percentage")
    var proteinPercentage: ProteinPercentage? = null,
    @Expose
    @SerializedName("custom_subcutaneous_fat_percentage")
    var subcutaneousFatPercentage: SubcutaneousFatPercentage? = null,
    @Expose
    @SerializedName("custom_fat_level")
    var fatLevel: FatLevel? = null,
    @Expose
    @SerializedName("custom_body_type")
    var bodyType: BodyType? = null,
    @Expose
    @SerializedName("custom_suggest_weight")
    var suggestWeight: SuggestWeight? = null,
    @Expose
    @SerializedName("custom_body_fat")
    var bodyFat: BodyFat? = null,
    @Expose
    @SerializedName("custom_lean_body_mass")
    var leanBodyMass: LeanBodyMass? = null,
    @Expose
    @SerializedName("ts")
    var ts: Any? = null,
    @Expose
    @SerializedName("start_time")
    var startTime: Long? = null,
    @Expose
    @SerializedName("end_time")
    var endTime: Long? = null,
    @Expose
    @SerializedName("session_id")
    var sessionId: Long? = null,
    @Expose
    @SerializedName("sequence")
    var sequence: Long? = null,
    @Expose
    @SerializedName("measure_time")
    var measureTime: Long? = null,
    @Expose
    @SerializedName("companyId")
    var companyId: String? = null,
) {
    // Sets only userId and sentDate; every reading and every other identifier stays null until
    // assigned.
    constructor(uid: String, time: Long) : this(userId = uid, sentDate = time)

    // Computed from hwId on every read and has no backing field, so Gson never writes it to JSON.
    // The !! means a null result from Utils.num2mac raises a NullPointerException, so reading this
    // either returns a string or throws.
    val mac: String
        get() = Utils.num2mac(hwId)!!

    // Replaces the data-class toString with the Gson JSON form, so logs show wire keys rather than
    // property names.
    override fun toString(): String {
        // A plain Gson instance ignores Expose and skips null fields by default, so
        // PatientLog("u1", 1000L).toString() gives {"userId":"u1","sent_date":1000}.
        return Gson().toJson(this)
    }
}
