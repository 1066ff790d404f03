/*
 * Maps a measurement failure to a string resource ID. It checks the exception type first, then
 * compares the exception message, ignoring case, with the messages of the glucose, SpO2 and blood
 * pressure error enums, and falls back to measure_cancelled. The Context overload turns that ID
 * into display text.
 */
package com.obvero.rpm.ui.measure_base_component

import android.content.Context

import com.obvero.rpm.R
import com.obvero.rpm.devices.device_api.band.e80.FingerConnectError
import com.obvero.rpm.devices.device_api.glucose.ErrorMessage
import com.obvero.rpm.devices.device_api.spo2.ErrorMessage as SpO2ErrorMessage
import com.obvero.rpm.devices.device_api.bp.ErrorMessage as BloodPressureErrorMessage
import com.obvero.rpm.exceptions.DeviceNotMeasuring
import com.obvero.rpm.exceptions.NotWearingDeviceException
import com.obvero.rpm.exceptions.ScaleStepOffException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException

/**
 * Parser to get correct Error Message to display when Measure Error Occurs
 */
object MeasureErrorParser {

    fun getErrorMessage(error: Throwable?): Int {
        // Branches are tried in order and the first match wins. If two enum messages share the
        // same text, only the earlier branch can ever be returned.
        return when {
            // Type checks come before message checks, so a ScaleStepOffException maps to
            // scale_step_off_exception whatever its message says.
            error is ScaleStepOffException -> R.string.scale_step_off_exception
            error is DeviceNotMeasuring -> R.string.not_measuring_device
            error is NotWearingDeviceException -> R.string.not_wearing_device
            error is FingerConnectError -> R.string.finger_not_detected
            error is BleDisconnectedException -> R.string.cannot_connect_device
            /**
             * Glucose Errors
             */
            error?.message.equals(ErrorMessage.NO_SIGNAL_DETECTED.message, ignoreCase = true) -> R.string.cannot_connect_device
            /**
             * SpO2 Errors
             */
            error?.message.equals(SpO2ErrorMessage.FINGER_NOT_DETECTED.message, ignoreCase = true) -> R.string.finger_not_detected
            // If this message has the same text as the glucose NO_SIGNAL_DETECTED above, that
            // glucose branch wins and the result is cannot_connect_device.
            error?.message.equals(SpO2ErrorMessage.NO_SIGNAL_DETECTED.message, ignoreCase = true) -> R.string.no_signal_detected
            error?.message.equals(SpO2ErrorMessage.PROBE_UNPLUGGED.message, ignoreCase = true) -> R.string.probe_unplugged
            error?.message.equals(SpO2ErrorMessage.WAITING_FOR_DATA.message, ignoreCase = true) -> R.string.waiting_for_readings
            error?.message.equals(SpO2ErrorMessage.INVALID_DATA_RECEIVED.message, ignoreCase = true) -> R.string.invalid_data_received
            /**
             * Blood Pressure Errors
             */
            error?.message.equals(BloodPressureErrorMessage.EEPROM_ABNORMAL.message, ignoreCase = true) -> R.string.eeporm_abnormal
            error?.message.equals(BloodPressureErrorMessage.HEART_BEAT_SMALL.message, ignoreCase = true) -> R.string.heart_beat_small
            error?.message.equals(BloodPressureErrorMessage.NOISE_INTERFERENCE.message, ignoreCase = true) -> R.string.noise_interference
            error?.message.equals(BloodPressureErrorMessage.INFLATING_TIME_TOO_LONG.message, ignoreCase = true) -> R.string.inflating_time_too_long
            error?.message.equals(BloodPressureErrorMessage.RESULT_ABNORMAL.message, ignoreCase = true) -> R.string.result_abnormal
            error?.message.equals(BloodPressureErrorMessage.CORRECTION_ANOMALY.message, ignoreCase = true) -> R.string.correction_anomaly
            error?.message.equals(BloodPressureErrorMessage.POWER_LOW.message, ignoreCase = true) -> R.string.power_low
            error?.message.equals(BloodPressureErrorMessage.ABNORMAL_BP.message, ignoreCase = true) -> R.string.abnormal_bp
            // A null error gives a null message, and Kotlin's equals matches null only to another
            // null. Such an error, and any unlisted message, falls through to measure_cancelled.
            error?.message.equals(BloodPressureErrorMessage.SLEEVE_LOSE.message, ignoreCase = true) -> R.string.blood_pressure_warning
            else -> R.string.measure_cancelled
        }
    }


    fun getErrorMessage(context: Context, error: Throwable?): String {
        // Resolves the ID from the branches above into text using the given context.
        return context.getString(getErrorMessage(error))
    }
}
