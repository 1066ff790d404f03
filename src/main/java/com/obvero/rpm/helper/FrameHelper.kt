/*
 * Translates measurement fields, mostly strings and enums, into compact numeric codes and bytes.
 * Most lookups map a null or unrecognized input to zero instead of failing, while getVitalSignCode
 * throws on null. Codes for models, input types, meal and sleep relations and specimen sources
 * come from each enum's fromCode lookup and its key, narrowed to a byte where the return type is
 * Byte.
 */
package com.obvero.rpm.helper

import com.obvero.omh.HealthUnits
import com.obvero.omh.schema.custom.InputType
import com.obvero.rpm.data.model.VSCapability.BLOOD_GLUCOSE
import com.obvero.rpm.data.model.VSCapability.BLOOD_PRESSURE
import com.obvero.rpm.data.model.VSCapability.BODY_TEMPERATURE
import com.obvero.rpm.data.model.VSCapability.BODY_WEIGHT
import com.obvero.rpm.data.model.VSCapability.DIASTOLIC_BLOOD_PRESSURE
import com.obvero.rpm.data.model.VSCapability.HEART_RATE
import com.obvero.rpm.data.model.VSCapability.OXYGEN_SATURATION
import com.obvero.rpm.data.model.VSCapability.PI
import com.obvero.rpm.data.model.VSCapability.STEP_COUNT
import com.obvero.rpm.data.model.VSCapability.SYSTOLIC_BLOOD_PRESSURE
import com.obvero.rpm.devices.enums.DMPChoice
import com.obvero.rpm.devices.enums.DMPResponseType
import com.obvero.rpm.devices.enums.DeviceModel
import com.obvero.rpm.devices.enums.MealRelation
import com.obvero.rpm.devices.enums.SleepRelation
import com.obvero.rpm.devices.enums.SpecimenSource
import java.nio.ByteBuffer
import java.nio.ByteOrder

object FrameHelper {
    /**
     * Unknown strings fall to 0x00; a null vital sign is the only case that throws here.
     */
    fun getVitalSignCode(vitalSign: String?): Byte {
        return if (vitalSign == null) {
            throw IllegalArgumentException("Vital sign is required!")
        } else {
            when (vitalSign) {
                HEART_RATE.value -> {
                    0x01
                }
                OXYGEN_SATURATION.value -> {
                    0x02
                }
                PI.value -> {
                    0x03
                }
                SYSTOLIC_BLOOD_PRESSURE.value -> {
                    0x04
                }
                DIASTOLIC_BLOOD_PRESSURE.value -> {
                    0x05
                }
                BODY_WEIGHT.value -> {
                    0x06
                }
                BLOOD_GLUCOSE.value -> {
                    0x07
                }
                BODY_TEMPERATURE.value -> {
                    0x08
                }
                BLOOD_PRESSURE.value -> {
                    0x09
                }
                STEP_COUNT.value -> {
                    0x10
                }
                else -> {
                    0x00
                }
            }
        }.toByte()
    }

    fun getDeviceModel(deviceModel: String?): Int {
        return if (deviceModel == null) {
            0
        } else {
            // An unrecognized model code yields 0, the same as null.
            DeviceModel.fromCode(deviceModel)?.key ?: 0
        }
    }

    fun constructValueData(value: Any?, vitalSign: String?): Int {
        if ((vitalSign == null) || (value == null)) {
            return 0
        }
        // Blood pressure values pass through unscaled and must already be an Int, since the cast
        // throws otherwise; other numbers are scaled to thousandths, e.g. Int 72 becomes 72000 and
        // Double 36.5 becomes 36500, with fractions truncated.
        if (vitalSign == BLOOD_PRESSURE.value) {
            return value as Int
        } else if (value is Int) {
            return (value * 1000)
        } else if (value is Double) {
            return (value * 1000).toInt()
        } else if (value is Float) {
            return (value * 1000).toInt()
        }
        // Any other type, such as Long or String, yields 0.
        return 0
    }

    /**
     * Always returns two bytes: the response type key, then the value. Booleans map to BOOLEAN
     * with 1 for true. Strings are matched by substring, so any text containing "true" counts as
     * true and is checked before "false"; other strings are looked up as choice codes, and an
     * unknown code leaves value 0 under CHOICES. Any other type gives UNDEFINED and 0.
     */
    fun constructResponseData(response: Any?): ByteArray {
        var byteResponseType = DMPResponseType.UNDEFINED
        var byteResponseValue: Byte = 0

        if (response is Boolean) {
            byteResponseType = DMPResponseType.BOOLEAN

            if (response) {
                byteResponseValue = 1
            }
        } else if (response is String) {
            if (response.contains("true")) {
                byteResponseType = DMPResponseType.BOOLEAN

                byteResponseValue = 1
            } else if (response.contains("false")) {
                byteResponseType = DMPResponseType.BOOLEAN
            } else {
                val choice = DMPChoice.fromCode(response)
                byteResponseType = DMPResponseType.CHOICES

                if (choice != null) {
                    byteResponseValue = choice.key.toByte()
                }
            }
        }

        // Byte order has no effect on a one-byte buffer.
        val byteResponseTypeBuf = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(byteResponseType.key.toByte()).array()
        val byteResponseValBuf = ByteBuffer.allocate(1).order(ByteOrder.LITTLE_ENDIAN).put(byteResponseValue).array()

        return byteResponseTypeBuf + byteResponseValBuf
    }

    fun getUnitCode(unit: HealthUnits?): Byte {
        return if (unit == null) {
            0x00
        } else {
            // The key is narrowed with toByte, so keys above 127 keep only their low eight bits
            // and read as negative bytes.
            unit.key.toByte()
        }
    }

    fun getInputType(inputType: String?): Byte {
        return if (inputType == null) {
            0x00
        } else {
            InputType.fromCode(inputType)?.key?.toByte() ?: 0x00
        }
    }

    fun getMealRelationCode(mealRel: String?): Byte {
        return if (mealRel == null) {
            0x00
        } else {
            MealRelation.fromCode(mealRel)?.key?.toByte() ?: 0x00
        }
    }

    fun getSleepRelationCode(sleepRel: String?): Byte {
        return if (sleepRel == null) {
            0x00
        } else {
            SleepRelation.fromCode(sleepRel)?.key?.toByte() ?: 0x00
        }
    }

    fun getSpecimenSrcCode(specimenSrc: String?): Byte {
        return if (specimenSrc == null) {
            0x00
        } else {
            SpecimenSource.fromCode(specimenSrc)?.key?.toByte() ?: 0x00
        }
    }
}
