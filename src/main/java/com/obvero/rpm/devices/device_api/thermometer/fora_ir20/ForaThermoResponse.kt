/*
 * Holds one reading from parse2A1C and converts it for storage: toResult and toBodyTemperature
 * both turn Fahrenheit readings into Celsius before building the record, and toResult wraps it in
 * a MeasureResult.
 */
package com.obvero.rpm.devices.device_api.thermometer.fora_ir20

import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.data.model.MeasureResult

data class ForaThermoResponse(
    val temp: Float = 0f,
    val isFahrenheit: Boolean = true,
    val timestamp: Long = 0L,
    val measureType: String =  "unknown"
) {

    companion object {
        /**
         * Index 0 is unknown, so parse2A1C maps a measure type index of 0 to unknown as well.
         */
        val MEASURE_TYPES = listOf<String>(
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

    private fun convertToCelsius(fahrenheit: Float): Double {
        val fahrenheit = fahrenheit.toDouble()
        return (fahrenheit - 32) * 5 / 9
    }

    fun toResult(): MeasureResult {
        val result = MeasureResult()
        result.bodyTemperature = RecordBuilder.createBodyTemperature(
            temp = if (isFahrenheit) convertToCelsius(temp).toFloat() else temp,
            timestamp = timestamp
        )
        return result
    }

    fun toBodyTemperature(): BodyTemperature {
        return RecordBuilder.createBodyTemperature(
            temp = if (isFahrenheit) convertToCelsius(temp).toFloat() else temp,
            timestamp = timestamp
        )
    }

    /**
     * Checks the Celsius value, so 98.6 °F (37.0 °C) passes while the default temp of 0 or a
     * timestamp of 0 fails.
     */
    fun validate(): Boolean {
        val tempValid = (if (isFahrenheit) convertToCelsius(temp).toFloat() else temp) > 0
        val timestampValid = timestamp > 0

        return tempValid && timestampValid
    }

}
