/*
 * Decodes one scale measurement packet into an ANDScaleResponse. The unit, timestamp and user-ID
 * flags come straight from bits of the first byte. The parser then walks that byte's binary string
 * from the lowest bit upward, and each bit position chooses which field to read while a running
 * index moves through the payload. Weight is always read, then an optional date and time, then an
 * optional user ID.
 */
package com.obvero.rpm.devices.device_api.scale.and_352

import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT16 as UINT16
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8 as UINT8
import com.obvero.rpm.devices.device_api.core.DataBuffer
import java.util.BitSet
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

object DataParser {
    private const val UNIT_IMPERIAL_BIT = 0
    private const val HAS_TIMESTAMP_BIT = 1
    private const val HAS_USERID_BIT = 3
    private const val HAS_BMI_HEIGHT_BIT = 4

    fun parse(bytes: ByteArray): ANDScaleResponse {
        val buf = DataBuffer(bytes)
        // BitSet.valueOf numbers bits little-endian across the array, so indices 0 to 7 are the
        // bits of the first byte.
        val enableFlags = BitSet.valueOf(bytes)

        var index = 0
        val unitImperial = enableFlags.get(UNIT_IMPERIAL_BIT)
        val hasTimestamp = enableFlags.get(HAS_TIMESTAMP_BIT)
        val hasUserID = enableFlags.get(HAS_USERID_BIT)

        val dataFlagCode = buf.getIntValue(UINT8, index)

        // The string has no leading zeros, so its length is one past the highest set bit. A zero
        // flag byte gives "0", which runs only the weight branch and leaves the constructor's
        // current-time timestamp in place.
        val dataFlagCodeToBinaryString = Integer.toBinaryString(dataFlagCode)

        val measurementData = ANDScaleResponse(unitImperial, hasTimestamp, hasUserID, false)

        // Character i - 1 is bit (length - i) of the flag byte, so the first pass handles bit 0
        // and each later pass handles the next higher bit.
        for (i in dataFlagCodeToBinaryString.length downTo 1) {
            val bData = dataFlagCodeToBinaryString.substring(i - 1, i)

            when (i) {
                dataFlagCodeToBinaryString.length -> {
                    // The weight is read whatever the flag bit says
                    val res = 0.1 * buf.getIntValue(UINT16, ++index)
                    measurementData.weight = res
                    Timber.d("Weight value : " + res)

                    index += 2
                }

                dataFlagCodeToBinaryString.length - 1 -> {
                    when (bData) {
                        "1" -> {
                            // After the weight, the date and time fill bytes 3 to 9: a two-byte
                            // year, then one byte each for month, day, hour, minute and second,
                            // which leaves the index at 10.
                            val year = buf.getIntValue(UINT16, index)
                            Timber.d("Y: %04d", year)
                            index += 2
                            val month = buf.getIntValue(UINT8, index)
                            Timber.d("M : %02d", month)
                            index++
                            val date = buf.getIntValue(UINT8, index)
                            Timber.d("D : %02d", date)
                            index++
                            val hour = buf.getIntValue(UINT8, index)
                            Timber.d("H: %02d", hour)
                            index++
                            val minute = buf.getIntValue(UINT8, index)
                            Timber.d("M : %02d", minute)
                            index++
                            val second = buf.getIntValue(UINT8, index)
                            Timber.d("S : %02d", second)
                            index++

                            val cal = Calendar.getInstance()
                            // Calendar months are zero-based, hence month - 1; the milliseconds
                            // field is not set, so it keeps the value from getInstance.
                            cal.set(year, month - 1, date, hour, minute, second)
                            measurementData.timestamp = cal.timeInMillis
                        }
                        else -> {
                            measurementData.timestamp = Calendar.getInstance(Locale.getDefault()).timeInMillis
                        }
                    }
                }

                // Bit 2 of the flag byte selects the one-byte user ID read here.
                dataFlagCodeToBinaryString.length - 2 -> {
                    when (bData) {
                        "1" -> {
                            val userID = buf.getIntValue(UINT8, index)
                            Timber.d("ID : %02d", userID)

                            measurementData.userId = userID
                            index++
                        }
                    }
                }

                dataFlagCodeToBinaryString.length - 3 -> {
                    // BMI and height values are not parsed
                }
            }
        }

        return measurementData
    }
}
