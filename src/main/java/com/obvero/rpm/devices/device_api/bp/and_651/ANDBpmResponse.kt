/*
 * Holds one decoded blood pressure reading and maps it into AndesfitBPData. When the error flag is
 * set, only the type, error detail and times are filled in; otherwise the pressures are given in
 * mmHg and the pulse as a whole number.
 */
package com.obvero.rpm.devices.device_api.bp.and_651

import com.obvero.rpm.devices.device_api.bp.AndesfitBPData
import com.obvero.rpm.devices.device_api.bp.ErrorMessage
import kotlin.math.ceil

/**
 * Fields are mutable and all have defaults, with timestamp defaulting to creation time.
 */
data class ANDBpmResponse(
    var systolic: Float = 0f,
    var diastolic: Float = 0f,
    var meanArterialPressure: Float = 0f,
    var pulse: Float = 0f,
    var userId: Int = 0,
    var timestamp: Long = System.currentTimeMillis(),
    var hasMeasureError: Boolean = false,
    var isMmHg: Boolean = true
) {

    /**
     * Función para convertir los datos al formato AndesfitBPData
     */
    fun toResult(): AndesfitBPData {
        val data = AndesfitBPData(byteArrayOf())
        // In both branches, start and end time are the same single measurement timestamp.
        if (hasMeasureError) {
            data.type = 5
            data.errorDetail = ErrorMessage.SLEEVE_LOSE
            data.startTime = timestamp
            data.endTime = timestamp
            return data
        } else {
            // mmHg values are truncated toward zero, so 120.7 becomes 120.
            val systolicVal = if (isMmHg) systolic.toInt() else convertToMmHg(systolic)
            val diastolicVal = if (isMmHg) diastolic.toInt() else convertToMmHg(diastolic)

            data.type = 4
            data.systolic = systolicVal
            data.diastolic = diastolicVal
            // Pulse is rounded up, so 72.1 becomes 73.
            data.heartRate = ceil(pulse.toDouble()).toFloat().toInt()
            data.startTime = timestamp
            data.endTime = timestamp
            return data
        }

    }

    private fun convertToMmHg(kPaValue: Float): Int {
        // Multiplies by mmHg per kPa and truncates, so 16 kPa gives 120.00992, which is stored as
        // 120.
        return (kPaValue * 7.50062).toInt()
    }
}
