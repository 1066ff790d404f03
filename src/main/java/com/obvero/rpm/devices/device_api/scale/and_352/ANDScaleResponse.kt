/*
 * Holds the fields decoded from one scale packet and turns them into a ScaleResponse in kilograms.
 * The single timestamp fills both ends of the response's time range, and the latest flag picks
 * DONE over MEASURING.
 */
package com.obvero.rpm.devices.device_api.scale.and_352

import com.obvero.rpm.devices.device_api.scale.ScaleMeasureState
import com.obvero.rpm.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.devices.device_api.scale.ScaleUnit

data class ANDScaleResponse(
        var unitImperial: Boolean = false,
        var hasTimestamp: Boolean = true,
        var hasUserID: Boolean = false,
        var hasBMIHeight: Boolean = false,
        var weight: Double = 0.0,
        var timestamp: Long = System.currentTimeMillis(),
        var bmi: Int = 0,
        var userId: Int = 0
) {
    fun toResult(latest: Boolean): ScaleResponse {
        val weight = if (unitImperial) {
            convertToKg(this.weight)
        } else {
            this.weight
        }

        val state = if (latest) ScaleMeasureState.DONE else ScaleMeasureState.MEASURING
        return ScaleResponse(state, ScaleMeasureState.UNDEFINED, ScaleUnit.KG, weight, from = timestamp, to = timestamp)
    }

    /**
     * Divides by pounds per kilogram, given as a Float literal widened to Double; for example,
     * 154.3 lb becomes about 70.0 kg.
     */
    private fun convertToKg(weight: Double): Double = weight / 2.2046225f
}
