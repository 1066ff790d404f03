/*
 * Decodes raw body-scale frames into weight, impedance and heart-rate readings and turns them into
 * a ScaleResponse. Each updateData call reads the frame's header fields and then advances a
 * UniMeasuringState that persists between frames. Weight and impedance are read until a lock frame
 * arrives. After that, frames are read as heart-rate progress until the test stops. Call toResult
 * after updateData; it maps that state onto two ScaleMeasureState values plus the latest readings.
 */
package com.obvero.rpm.devices.device_api.scale.uni

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.devices.device_api.scale.ScaleMeasureState
import com.obvero.rpm.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.devices.device_api.scale.ScaleUnit
import com.obvero.rpm.devices.device_api.scale.uni.bean.DataType
import com.obvero.rpm.devices.device_api.scale.uni.bean.HeartRateTestStatus
import com.obvero.rpm.devices.device_api.scale.uni.bean.ScaleType
import com.obvero.rpm.devices.device_api.scale.uni.bean.UniMeasuringState
import com.obvero.rpm.devices.device_api.scale.uni.bean.UniWeightUnit
import com.obvero.rpm.helper.Helper
import com.obvero.rpm.helper.MessageHelper
import java.util.Arrays
import timber.log.Timber

/**
 * One instance is reused across notifications, so the state and the last parsed weight, impedance
 * and heartRate carry over from frame to frame.
 */
class UniScaleResponse {

    var heartRate: Int = 0

    var weight: Double = 0.0

    var impedance: Int = 0

    var from: Long = 0
    var to: Long = 0

    var scaleType: ScaleType? = null

    var heartRateTestStatus: HeartRateTestStatus? = null
    var dataType: DataType? = null
    var weightUnit: UniWeightUnit? = null

    /**
     * Starting here means the first frame is read for weight and impedance.
     */
    var state = UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE

    companion object {
        const val HEARTRATE_SCALE = "HeartRate Scale"

        private const val FAT_FIX = 5.0
        private const val scaleName = HEARTRATE_SCALE

        const val ELECTRONIC_SCALE = "Electronic Scale"
        /**
         * Codes 0 to 8 map to fixed string resources, and any other code gives the undefined
         * label.
         */
        fun getBodyType(context: Context, bodyType: Int): String {
            return when (bodyType) {
                0 -> context.getString(R.string.body_slim)
                1 -> context.getString(R.string.body_slim_muscle)
                2 -> context.getString(R.string.body_more_muscle)
                3 -> context.getString(R.string.body_little_exercise)
                4 -> context.getString(R.string.body_standard)
                5 -> context.getString(R.string.body_standard_muscle)
                6 -> context.getString(R.string.body_more_obsity)
                7 -> context.getString(R.string.body_little_muscle)
                8 -> context.getString(R.string.body_fat_muscle)
                else -> context.getString(R.string.body_undefine)
            }
        }

        /**
         * For example, 30.0 gives 30.0 * 2 / 3 = 20.0.
         */
        fun countVFPercentage(bodyFatPercentage: Double): Double {
            return bodyFatPercentage * (2 / 3.0)
        }
    }

    private var raw: ByteArray? = null
    fun updateData(rawData: ByteArray, from: Long, to: Long): UniScaleResponse {
        Timber.i("UNISCALE_RAW_DATA: ${MessageHelper.bytesToHexString(rawData)}")
        // A copy is stored, so later writes to the caller's buffer do not reach raw.
        raw = Arrays.copyOf(rawData, rawData.size)
        weightUnit = getWeightUnit(rawData)
        scaleType = getScaleType(rawData)
        dataType = getDataType(rawData)
        heartRateTestStatus = getHeartRateTestStatus(rawData)
        this.from = from
        this.to = to
        if (dataType === DataType.DATA_PROCESSING) {
            state = UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE
        }
        // Setting SHUTDOWN_SOON makes the when below take its empty branch, so nothing is parsed
        // from a disconnect frame.
        if (scaleType === ScaleType.DISCONNECT_BLE) {
            state = UniMeasuringState.SHUTDOWN_SOON
        }
        when (state) {
            UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE -> {
                weight = getWeight(rawData)
                impedance = getImpedanceEncryption(rawData)
                // The weight and impedance parsed from this same lock frame are kept, and the next
                // frame goes to the heart-rate branch.
                if (dataType === DataType.DATA_LOCK) {
                    state = UniMeasuringState.LOCK_WEIGHT_IMPEDANCE
                }
            }
            // Any status other than testing ends the heart-rate stage, and that includes a failed
            // test.
            UniMeasuringState.LOCK_WEIGHT_IMPEDANCE, UniMeasuringState.MEASURING_HEART_RATE, UniMeasuringState.LOCK_HEART_RATE -> {
                if (heartRateTestStatus === HeartRateTestStatus.HEART_RATE_TESTING) {
                    state = UniMeasuringState.MEASURING_HEART_RATE
                } else {
                    state = UniMeasuringState.LOCK_HEART_RATE
                    heartRate = getHeartRate(rawData)
                }
            }
            else -> {}
        }
        // After a disconnect frame, the state left for toResult and for the next frame is
        // MEASURING_HEART_RATE, not SHUTDOWN_SOON.
        if (scaleType === ScaleType.DISCONNECT_BLE) {
            state = UniMeasuringState.MEASURING_HEART_RATE
        }
        return this
    }

    private fun getHeartRate(bytes: ByteArray): Int {
        // The value is taken from byte 1, which also feeds the test-status check.
        return if (bytes.size > 3) {
            Helper.unsigned(bytes[1])
        } else 0
    }

    // 24-bit little-endian value from bytes 5..7
    private fun getImpedanceEncryption(rawData: ByteArray): Int {
        if (rawData.size > 7) {
            val num6 = Helper.unsigned(rawData[5])
            val num7 = Helper.unsigned(rawData[6])
            val num8 = Helper.unsigned(rawData[7])
            // For example, bytes 5..7 of 0x20, 0x03, 0x00 give 0x000320 = 800.
            return num8 shl 16 or (num7 shl 8) or num6
        }
        return 0
    }

    private fun getHeartRateTestStatus(bytes: ByteArray): HeartRateTestStatus {
        val heartRateTestStatus = if (bytes.size > 2) {
            val num3 = Helper.unsigned(bytes[1])
            val num4 = Helper.unsigned(bytes[2])
            // Byte 2 is passed first and byte 1 second.
            HeartRateTestStatus.getHeartRateTestStatusByValue(num4, num3)
        } else {
            HeartRateTestStatus.HEART_RATE_UNDEFINED
        }
        return heartRateTestStatus
    }

    private fun getDataType(bytes: ByteArray): DataType {
        return if (bytes.size > 9) {
            // toInt keeps the byte's sign, so 0x80 reaches the lookup as -128.
            DataType.getDataTypeByValue(bytes[9].toInt())
        } else DataType.UNDEFINED_DATA_TYPE
    }

    private fun getScaleType(bytes: ByteArray): ScaleType {
        // Byte 0 alone selects the scale type.
        return if (bytes.isEmpty()) {
            ScaleType.UNDEFINED_SCALE
        } else Helper.unsigned(bytes[0])
            .let { ScaleType.getScaleTypeByValue(it) }
    }

    private fun getWeightUnit(bytes: ByteArray): UniWeightUnit {
        // Like the data type, the unit byte is passed signed.
        return if (bytes.size > 8) {
            UniWeightUnit.getWeightUnitByValue(bytes[8].toInt())
        } else UniWeightUnit.UNDEFINED_WEIGHT
    }

    // 16-bit little-endian value from bytes 3..4 with two decimal places
    private fun getWeight(bytes: ByteArray): Double {
        return if (bytes.size > 4) {
            // For example, bytes 3 and 4 of 0x10 and 0x27 give 0x2710 = 10000, which is 100.0.
            var weight = Helper.unsigned(bytes[3])
            val num2 = Helper.unsigned(bytes[4])
            val rawWeight = num2 shl 8
            weight = (rawWeight or weight) and 0xffff
            (weight / 100.0)
        } else 0.0
    }

    /**
     * The state is mapped to a pair of ScaleMeasureState values. MEASURING_HEART_RATE gives
     * MEASURE_EXTRA and MEASURING. LOCK_HEART_RATE gives DONE and either DONE or FAILED, depending
     * on the test status.
     */
    fun toResult(): ScaleResponse {
        var state = ScaleMeasureState.UNDEFINED
        val measure_state = when (this.state) {
            UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE -> ScaleMeasureState.MEASURING
            UniMeasuringState.LOCK_WEIGHT_IMPEDANCE -> ScaleMeasureState.MEASURE_EXTRA
            UniMeasuringState.MEASURING_HEART_RATE -> {
                state = ScaleMeasureState.MEASURING
                ScaleMeasureState.MEASURE_EXTRA
            }
            UniMeasuringState.LOCK_HEART_RATE -> {
                state = when (heartRateTestStatus) {
                    HeartRateTestStatus.HEART_RATE_TEST_FAILED -> ScaleMeasureState.FAILED
                    else -> ScaleMeasureState.DONE
                }
                ScaleMeasureState.DONE
            }
            else -> ScaleMeasureState.MEASURING
        }
        // The live weight is only sent while weight is still being measured, and every later stage
        // sends 0.0 here.
        val tmpWeight = when (this.state) {
            UniMeasuringState.MEASURING_WEIGHT_IMPEDANCE -> this.weight
            else -> 0.0
        }
        // The unit is always KG whatever weightUnit decoded, and weight is the last value parsed,
        // even in the heart-rate stages.
        return ScaleResponse(
            measure_state,
            state,
            ScaleUnit.KG,
            weight,
            tmpWeight,
            heartRate,
            impedance,
            from,
            to
        )
    }

}
