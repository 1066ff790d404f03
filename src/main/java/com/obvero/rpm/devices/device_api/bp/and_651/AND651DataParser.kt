/*
 * Decodes one blood pressure measurement record into an ANDBpmResponse. A flags byte at offset 0
 * is read bit by bit, starting from the least significant end, and each bit decides whether its
 * field is read. Fields must therefore be consumed in bit order, while a single running offset,
 * index, moves past each one. Pressures, an optional timestamp, pulse and a skipped byte go into
 * local variables, and a status word can raise the error flag. A final range check can also raise
 * it before the response is built.
 */
package com.obvero.rpm.devices.device_api.bp.and_651

import com.obvero.rpm.devices.device_api.core.DataBuffer
import com.obvero.rpm.helper.StringHelper

import java.util.Calendar
import java.util.Locale

import timber.log.Timber

object AND651DataParser {
    fun parse(bytes: ByteArray): ANDBpmResponse {
        val dataBuffer = DataBuffer(bytes)

        // Byte 0 holds the flags, and the same variable is later reused for the status word.
        var validValue = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, 0)
        // toBinaryString drops leading zeros, so the last character is bit 0 and bits above the
        // highest set bit are never visited; for flags 0x06 the string is "110", which gives bits
        // 0, 1 and 2 in that order.
        val binaryString = Integer.toBinaryString(validValue)
        var systolic = 0f
        var diastolic = 0f
        var meanArterialPressure = 0f
        var pulse = 0f
        var isMeasureError = false
        var isMmHg = true
        // Stays at parse time unless the bit 1 branch replaces it.
        var startTime = System.currentTimeMillis()
        var index = 0

        run loop@{
            (binaryString.length downTo 1).forEach { i ->
                val substring = binaryString.substring(i - 1, i)
                // i equal to length selects bit 0, length - 1 selects bit 1, and so on up to bit
                // 4; a shorter string simply matches none of the higher branches.
                when (i) {
                    // Bit 0 only picks the unit; this branch always runs, so the three pressures
                    // are read whatever its value.
                    binaryString.length -> {
                        Timber.d(
                            if (substring == "0") {
                                "mmHg"
                            } else {
                                isMmHg = false
                                "kPa"
                            }
                        )

                        // Starts at 1 to skip the flags byte; each SFLOAT takes two bytes, so with
                        // flags 0x06 the pressures sit at offsets 1, 3 and 5 and the timestamp
                        // begins at 7.
                        index += 1
                        systolic = dataBuffer.getFloatValue(DataBuffer.FORMAT_SFLOAT, index)
                        Timber.d("systolic: %s", systolic)

                        index += 2
                        diastolic = dataBuffer.getFloatValue(DataBuffer.FORMAT_SFLOAT, index)
                        Timber.d("diastolic: %s", diastolic)

                        index += 2
                        meanArterialPressure =
                            dataBuffer.getFloatValue(DataBuffer.FORMAT_SFLOAT, index)
                        Timber.d("meanArterialPressure: %s", meanArterialPressure)

                        index += 2
                    }

                    binaryString.length - 1 -> {
                        if (substring == "1") {
                            // Seven bytes follow: a two-byte year, then one byte each for month,
                            // day, hour, minute and second, which moves index from 7 to 14 in the
                            // example.
                            val year = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT16, index)
                            Timber.d("Y: %04d", year)

                            index += 2
                            val month = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
                            Timber.d("M : %02d", month)

                            index += 1
                            val day = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
                            Timber.d("D : %02d", day)

                            index += 1
                            val hour = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
                            Timber.d("H: %02d", hour)

                            index += 1
                            val minute = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
                            Timber.d("M : %02d", minute)

                            index += 1
                            val second = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
                            Timber.d("S : %02d", second)

                            index += 1
                            // Calendar months are zero-based, hence month - 1.
                            startTime = Calendar.getInstance().apply {
                                set(Calendar.YEAR, year)
                                set(Calendar.MONTH, month - 1)
                                set(Calendar.DAY_OF_MONTH, day)
                                set(Calendar.HOUR_OF_DAY, hour)
                                set(Calendar.MINUTE, minute)
                                set(Calendar.SECOND, second)
                            }.timeInMillis
                        } else {
                            // Without a timestamp, the record is dated at parse time.
                            startTime = Calendar.getInstance(Locale.getDefault()).timeInMillis
                        }
                    }

                    binaryString.length - 2 -> {
                        if (substring == "1") {
                            // In the 0x06 example, pulse is read at offset 14 and index ends at
                            // 16.
                            pulse = dataBuffer.getFloatValue(DataBuffer.FORMAT_SFLOAT, index).apply {
                                Timber.d("pulse: %s", this)
                            }

                            index += 2
                        }
                    }

                    binaryString.length - 3 -> {
                        if (substring == "1") {
                            // Bit 3 marks a single byte that is read only to step over it.
                            dataBuffer.getIntValue(DataBuffer.FORMAT_UINT8, index)
                            index += 1
                        }
                    }

                    binaryString.length - 4 -> {
                        // The two-byte status word comes after all earlier fields, and its binary
                        // string again ends with bit 0.
                        validValue = dataBuffer.getIntValue(DataBuffer.FORMAT_UINT16, index)
                        val subBinaryString = Integer.toBinaryString(validValue)
                        (subBinaryString.length downTo 1).forEach { j ->
                            val subSubstring = subBinaryString.substring(j - 1, j)
                            // Bits 0 to 2 of the status word are ignored.
                            if (j != subBinaryString.length && j != subBinaryString.length - 1 && j != subBinaryString.length - 2) {
                                if (j == subBinaryString.length - 3) {
                                    // Index j - 2 holds bit 4, the neighbour of bit 3; if the
                                    // string is too short to contain it, bit 4 is taken as 0. For
                                    // status 0x0008, the string "1000" gives bit 3 = 1 and bit 4 =
                                    // 0.
                                    val subSubSubstring = if (j >= 2) subBinaryString.substring(j - 2, j - 1) else "0"
                                    // Bits 3 and 4 form a value from 0 to 3, with bit 3 as the low
                                    // bit; any value other than 0 marks the measurement as
                                    // erroneous, so 0x0008 yields 1.
                                    when {
                                        subSubstring.endsWith("1") && subSubSubstring.endsWith("0") -> {
                                            Timber.d("Pulse range detection is 1")
                                            isMeasureError = true
                                        }

                                        subSubstring.endsWith("0") && subSubSubstring.endsWith("1") -> {
                                            Timber.d("Pulse range detection is 2")
                                            isMeasureError = true
                                        }

                                        subSubstring.endsWith("1") && subSubSubstring.endsWith("1") -> {
                                            Timber.d("Pulse range detection is 3")
                                            isMeasureError = true
                                        }

                                        else -> {
                                            Timber.d("Pulse range detection is 0")
                                        }
                                    }
                                } else if (j == subBinaryString.length - 5) {
                                    // Bit 5 of the status word is only logged.
                                    Timber.d("Measurement position detection %d", j)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Any reading above 2000, in whatever unit was sent, also forces the error flag.
        val isWarning = systolic > 2000 || diastolic > 2000 || pulse > 2000
        if (isWarning) {
            Timber.d("isMeasureError= TRUE with data = ${StringHelper.arrToHexStr(bytes)}")
            isMeasureError = true
        }
        Timber.d("isMeasureError= ${isMeasureError} systolic=${systolic} diastolic=${diastolic} pulse=${pulse} with data = ${StringHelper.arrToHexStr(bytes)}")

        return ANDBpmResponse(
            systolic = systolic,
            diastolic = diastolic,
            pulse = pulse,
            timestamp = startTime,
            hasMeasureError = isMeasureError,
            isMmHg = isMmHg,
            meanArterialPressure = meanArterialPressure
        )
    }

}
