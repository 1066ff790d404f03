/*
 * Builds the binary body of a health-data request. The body starts with a fixed 27-byte header:
 * the slow-data flag, the hardware id and three timestamps cut to 6 bytes. One 5-byte record
 * follows for each measurement that is not null. The superclass gets the shared ids, with
 * commandId fixed to the HealthDataPayload type, and getPayloadBuffer overrides its hook to
 * produce these bytes. Every number is written little-endian.
 */
package com.calnebex.rxcom.model

import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import kotlin.math.roundToInt

class HealthDataPayload(
  key: String,
  version: Int,
  packetId: Int = 0,
  userId: Long,
  companyId: Int,
  private val isSlowData: Boolean = true,
  private val hwid: Long,
  private val from: Long,
  private val to: Long,
  private val session: Long = System.currentTimeMillis(),
  var pulse: Int? = null,
  var oxygen: Int? = null,
  var pi: Float? = null,
  var systolic: Int? = null,
  var diastolic: Int? = null,
  var weight: Float? = null,
  var glucose: Int? = null,
  val temperature: Float? = null,
  val step: Int? = null
) : SerialRequest(
  key = key, version = version, commandId = SerialRequestType.HealthDataPayload.value,
  packetId = packetId, userId = userId, companyId = companyId
) {

  companion object {
    const val SLOW_DATA_FLAG = 1

    const val PULSE_INDICATOR: Byte = 0x1
    const val OXY_INDICATOR: Byte = 0x2
    const val PI_INDICATOR: Byte = 0x3
    const val SYSTOLIC_INDICATOR: Byte = 0x4
    const val DIASTOLIC_INDICATOR: Byte = 0x5
    const val WEIGHT_INDICATOR: Byte = 0x6
    const val GLUCOSE_INDICATOR: Byte = 0x7
    const val TEMP_INDICATOR: Byte = 0x8
    const val BLOOD_PRESSURE_INDICATOR: Byte = 0x9
    const val STEP_COUNT_INDICATOR: Byte = 0x10
  }

  override fun getPayloadBuffer(): ByteArray {
    val buffer24byte = ByteBuffer.allocate(1).order(LITTLE_ENDIAN)
      .put(if (isSlowData) SLOW_DATA_FLAG.toByte() else 0).array()
    val buffer8byte1 = ByteBuffer.allocate(8).order(LITTLE_ENDIAN).putLong(hwid).array()
    // timestamps are sent as their lowest 6 bytes
    val buffer8byte2 = ByteBuffer.allocate(8).order(LITTLE_ENDIAN).putLong(from).array()
      .copyOfRange(0, 6)
    val buffer8byte3 = ByteBuffer.allocate(8).order(LITTLE_ENDIAN).putLong(to).array()
      .copyOfRange(0, 6)
    // Little-endian order puts the low bytes first, so copyOfRange(0, 6) keeps bits 0 to 47 and
    // drops any higher bits; session defaults to the construction time in milliseconds.
    val buffer8byte4 = ByteBuffer.allocate(8).order(LITTLE_ENDIAN).putLong(session).array()
      .copyOfRange(0, 6)


    // Records always follow the order pulse, oxygen, pi, systolic, diastolic, weight, glucose,
    // temperature, step; with every field null the result is only the 27-byte header.
    val measures = mutableListOf<Byte>()

    pulse?.apply {
      measures.addAll(measureRecord(PULSE_INDICATOR, this))
    }
    oxygen?.apply {
      measures.addAll(measureRecord(OXY_INDICATOR, this))
    }
    pi?.apply {
      measures.addAll(measureRecord(PI_INDICATOR, this))
    }

    systolic?.apply {
      measures.addAll(measureRecord(SYSTOLIC_INDICATOR, this))
    }

    diastolic?.apply {
      measures.addAll(measureRecord(DIASTOLIC_INDICATOR, this))
    }

    weight?.apply {
      measures.addAll(measureRecord(WEIGHT_INDICATOR, this))
    }

    glucose?.apply {
      measures.addAll(measureRecord(GLUCOSE_INDICATOR, this))
    }

    temperature?.apply {
      measures.addAll(measureRecord(TEMP_INDICATOR, this))
    }

    step?.apply {
      measures.addAll(measureRecord(STEP_COUNT_INDICATOR, this))
    }

    return buffer24byte + buffer8byte1 + buffer8byte2 + buffer8byte3 + buffer8byte4 +
        measures.toByteArray()
  }

  private fun measureRecord(indicator: Byte, value: Float): List<Byte> {
    // Scales by 1000 and rounds, e.g. weight 70.25 becomes 70250; NaN makes roundToInt throw
    // IllegalArgumentException, and values beyond Int range are clamped to its limits.
    val finalValue = (value * 1000).roundToInt()
    return constructMeasurePayload(indicator, finalValue)
  }

  private fun measureRecord(indicator: Byte, value: Int): List<Byte> {
    // Int multiplication wraps, so only values up to 2,147,483 fit after scaling; e.g. pulse 72
    // becomes 72000.
    val finalValue = value * 1000
    return constructMeasurePayload(indicator, finalValue)
  }

  /**
   * Each record is the indicator byte followed by the scaled value as a 4-byte little-endian int,
   * e.g. pulse 72 gives 01 40 19 01 00.
   */
  private fun constructMeasurePayload(indicator: Byte, value: Int): List<Byte> {
    val buffer1 = ByteBuffer.allocate(1).order(LITTLE_ENDIAN).put(indicator).array()
    val buffer2 = ByteBuffer.allocate(4).order(LITTLE_ENDIAN).putInt(value).array()
    val total = buffer1 + buffer2
    return total.toList()
  }

  override fun toString(): String {
    // Shows only the request ids; measurement values, hwid and timestamps do not appear in the
    // string.
    return "{ version: $version, commandId: $commandId, packetId: $packetId, userId: $userId }"
  }
}
