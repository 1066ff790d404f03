/*
 * Holds one decoded thermometer reading and turns it into a MeasureResult whose body temperature
 * is always in Celsius; measureType is carried but not used in that conversion.
 */
package com.obvero.rpm.devices.device_api.thermometer.and_201

import com.obvero.omh.RecordBuilder
import com.obvero.rpm.data.model.MeasureResult

data class ANDThermoResponse(
    val temp: Float = 0f,
    val isFahrenheit: Boolean = true,
    val timestamp: Long = System.currentTimeMillis(),
    val measureType: String = "unknown"
) {
    fun toResult(): MeasureResult {
        return MeasureResult().apply {
            bodyTemperature = RecordBuilder.createBodyTemperature(
                temp = if (isFahrenheit) convertToCelsius(temp).toFloat() else temp,
                timestamp = timestamp
            )
        }
    }

    /**
     * Example: 98.6 °F gives 5 * 66.6 / 9 = 37.0 °C, computed in Double and narrowed back to Float
     * by toResult.
     */
    private fun convertToCelsius(temp: Float): Double {
        return 5 * (temp - 32.0) / 9.0
    }

    companion object {
        // 0 -> Unknown
        val MEASURE_TYPES = listOf(
            "unknown",
            "Armpit",
            "Body",
            "Ear",
            "Finger",
            "Gastro-intestinal Tract",
            "Mouth",
            "Rectum",
            "Toe",
            "Tympanum"
        )
    }
}
