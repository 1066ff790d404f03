/*
 * Bundles optional readings of up to nine vital-sign types into one record, with JSON keys taken
 * from @SerializedName. Chained setters fill one instance, toString renders it as JSON, and
 * compareWithTemperature matches a body temperature by minute and by rounded value.
 */
package com.obvero.rpm.data.model

import com.obvero.omh.schema.AmbientTemperature
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.BodyTemperature
import com.obvero.omh.schema.BodyWeight
import com.obvero.omh.schema.ElectroCardioGram
import com.obvero.omh.schema.HeartRate
import com.obvero.omh.schema.OxygenSaturation
import com.obvero.omh.schema.StepCount
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlin.math.roundToInt

data class MeasureResult(
    @Expose @SerializedName("oxygen_saturation")
    var oxygenSaturation: OxygenSaturation? = null,
    @Expose @SerializedName("heart_rate")
    var heartRate: HeartRate? = null,
    @Expose @SerializedName("blood_pressure")
    var bloodPressure: BloodPressure? = null,
    @Expose @SerializedName("blood_glucose")
    var bloodGlucose: BloodGlucose? = null,
    @Expose @SerializedName("electro_cardio_gram")
    var electroCardioGram: ElectroCardioGram? = null,
    @Expose @SerializedName("ambient_temperature")
    var ambientTemperature: AmbientTemperature? = null,
    @Expose @SerializedName("body_temperature")
    var bodyTemperature: BodyTemperature? = null,
    @Expose @SerializedName("body_weight")
    var bodyWeight: BodyWeight? = null,
    @Expose @SerializedName("step_count")
    var stepCount: StepCount? = null,
    var type: MeasureResultType = MeasureResultType.RESULT
) {
    /**
     * Each setter assigns through apply and returns this same object, so
     * MeasureResult().heartRate(h).bloodPressure(b) fills one record; calling a setter again
     * overwrites its earlier value.
     */
    fun oxygenSaturation(m: OxygenSaturation) = this.apply { this.oxygenSaturation = m }
    fun heartRate(m: HeartRate) = this.apply { this.heartRate = m }
    fun bloodPressure(m: BloodPressure) = this.apply { this.bloodPressure = m }
    fun bloodGlucose(m: BloodGlucose) = this.apply { this.bloodGlucose = m }
    fun electroCardioGram(m: ElectroCardioGram) = this.apply { this.electroCardioGram = m }
    fun ambientTemperature(m: AmbientTemperature) = this.apply { this.ambientTemperature = m }
    fun bodyTemperature(m: BodyTemperature) = this.apply { this.bodyTemperature = m }
    fun bodyWeight(m: BodyWeight) = this.apply { this.bodyWeight = m }
    fun stepCount(m: StepCount) = this.apply { this.stepCount = m }

    override fun toString(): String = Gson().toJson(this)

    // Same minute and same temperature rounded to one decimal place.
    fun compareWithTemperature(other: BodyTemperature?): Boolean {
        // A missing time frame or temperature on either side yields false rather than a match.
        val t1 = this.bodyTemperature?.effectiveTimeFrame?.timeUpToMinute ?: return false
        val t2 = other?.effectiveTimeFrame?.timeUpToMinute ?: return false
        val v1 = this.bodyTemperature?.temperature?.value ?: return false
        // other is known to be non-null here, because t2 was read from it.
        val v2 = other.temperature.value
        // Example: 36.62 and 36.58 both scale and round to 366, so both read 36.6 and match if
        // their minutes are equal.
        return t1 == t2 && (v1 * 10).roundToInt() / 10.0 == (v2 * 10).roundToInt() / 10.0
    }
}
