/*
 * Holds the user's unit codes under snake_case Gson keys. Every field is nullable and mutable, so
 * LocalizedUnit can change a single unit in place before saving.
 */
package com.obvero.rpm.helper.units

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class UserConfig(
    @SerializedName("temperature_unit")
    @Expose
    var temperatureUnit: String? = null,
    @SerializedName("weight_unit")
    @Expose
    var weightUnit: String? = null,
    @SerializedName("height_unit")
    @Expose
    var heightUnit: String? = null,
    @SerializedName("blood_glucose_unit")
    @Expose
    var bloodGlucoseUnit: String? = null,
    @SerializedName("distance_unit")
    @Expose
    var distanceUnit: String? = null,
)
