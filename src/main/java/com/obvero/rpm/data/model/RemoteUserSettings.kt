/*
 * Turns a user's unit choices into short unit labels for the server, and back into a UserConfig
 * through the LocalizedUnit normalizers. Each label takes its default unless the config holds one
 * exact matching string.
 */
package com.obvero.rpm.data.model

import com.obvero.rpm.helper.units.LocalizedUnit
import com.obvero.rpm.helper.units.UserConfig
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RemoteUserSettings(config: UserConfig) {
    @Expose
    @SerializedName("height")
    private val height: String = if ((config.heightUnit == null) or (config.heightUnit != "INCH"))"cm" else "ft"
    @Expose
    @SerializedName("weight")
    private val weight: String = if ((config.weightUnit == null) or (config.weightUnit != "POUND"))"kg" else "lbs"

    @Expose
    @SerializedName("temperature")
    private val temperature: String = if ((config.temperatureUnit == null) or (config.temperatureUnit != "CELSIUS")) "f" else "c"

    @Expose
    @SerializedName("distance")
    private val distance: String = if ((config.distanceUnit == null) or (config.distanceUnit != "INCH")) "cm" else "ft"

    @Expose
    @SerializedName("blood_glucose")
    private val glucose: String = if ((config.bloodGlucoseUnit == null) or (config.bloodGlucoseUnit != "MG_DL")) "mmol/L" else "mg/dl"

    /**
     * Distance goes through the height normalizer, since it uses height's labels.
     */
    fun getConfigs() = UserConfig(
        LocalizedUnit.normalizeTemperature(temperature),
        LocalizedUnit.normalizeWeight(weight),
        LocalizedUnit.normalizeHeight(height),
        LocalizedUnit.normalizeGlucose(glucose),
        LocalizedUnit.normalizeHeight(distance),
    )
}
