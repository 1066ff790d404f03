/*
 * Turns thermometer replies into values. parse2A1C walks a flags byte to read a float temperature,
 * an optional timestamp and a measure type index into a ForaThermoResponse. parse2bCmd, parse25Cmd
 * and parse26Cmd read fixed positions from index 2 and need at least four or six bytes, since
 * copyOfRange throws past the array end. The date packing read by parse25Cmd and decodeDate
 * reverses the one built in dateTimeCommand.
 */
package com.obvero.rpm.devices.device_api.thermometer.fora_ir20

import com.obvero.rpm.devices.device_api.core.DataBuffer
import com.obvero.rpm.helper.StringHelper
import timber.log.Timber
import java.util.Calendar
import java.util.Locale
import kotlin.experimental.and

object ForaIr20DataParser {

    /**
     * The first byte holds flags, read from the lowest bit up:
     * bit 0: unit (0 = celsius), followed by the float temperature
     * bit 1: timestamp present (year 2B, month, day, hour, minute, second)
     * bit 2: measure type index (1B)
     */
    fun parse2A1C(bytes: ByteArray): ForaThermoResponse {
        val data = DataBuffer(bytes)
        val infoCode = data.getIntValue(DataBuffer.FORMAT_UINT8, 0)
        // The binary string has no leading zeros, so its last character is bit 0 and its length
        // decides which branches run: with flags 1 only the unit branch runs and timestamp keeps
        // the current time.
        val infoStr = Integer.toBinaryString(infoCode)

        var offset = 0
        var isFahrenheit = true
        var temp = 0.0F
        var timestamp = System.currentTimeMillis()
        var measureType = "unknown"


        // Bits are visited from bit 0 up, and offset grows as each field is read; bits above 2 are
        // ignored. Example with flags 0x03: temperature at byte 1, offset 5, then year at 5..6 and
        // month through second at 7..11.
        for (pos in infoStr.length downTo 1) {
            val bitFlag = infoStr.substring(pos - 1, pos)
            if (pos == infoStr.length) {
                if (bitFlag == "0") {
                    isFahrenheit = false
                    Timber.d("celsius")
                } else {
                    isFahrenheit = true
                    Timber.d("fahrenheit")
                }
                // The pre-increment skips the flags byte, so the float starts at index 1 whatever
                // bit 0 holds.
                temp = data.getFloatValue(DataBuffer.FORMAT_FLOAT, ++offset)
                offset += 4
            } else if (pos == infoStr.length - 1) {
                if (bitFlag == "1") {
                    val year = data.getIntValue(DataBuffer.FORMAT_UINT16, offset)
                    Timber.d("Y: %04d", year)
                    offset += 2
                    val month = data.getIntValue(DataBuffer.FORMAT_UINT8, offset)
                    Timber.d("M : %02d", month)
                    offset++
                    val day = data.getIntValue(DataBuffer.FORMAT_UINT8, offset)
                    Timber.d("D : %02d", day)
                    offset++
                    val hour = data.getIntValue(DataBuffer.FORMAT_UINT8, offset)
                    Timber.d("H: %02d", hour)
                    offset++
                    val minute = data.getIntValue(DataBuffer.FORMAT_UINT8, offset)
                    Timber.d("M : %02d", minute)
                    offset++
                    val second = data.getIntValue(DataBuffer.FORMAT_UINT8, offset)
                    Timber.d("S : %02d", second)

                    offset++

                    val calendar: Calendar = Calendar.getInstance()
                    calendar.set(year, month - 1, day, hour, minute, second)

                    timestamp = calendar.timeInMillis
                } else {
                    val calendar: Calendar = Calendar.getInstance(Locale.getDefault())
                    timestamp = calendar.timeInMillis
                }

            } else if (pos == infoStr.length - 2) {
                // A byte is read at the current offset whenever a bit 2 position exists, so it
                // follows the timestamp when one was present; indices outside MEASURE_TYPES keep
                // unknown.
                val measureTypeIndex = data.getIntValue(DataBuffer.FORMAT_UINT8, offset)
                Timber.d("measureTypeIndex: $measureTypeIndex")
                offset++

                if (measureTypeIndex in 0 until ForaThermoResponse.MEASURE_TYPES.size) {
                    measureType = ForaThermoResponse.MEASURE_TYPES[measureTypeIndex]
                }

            }
        }

        return ForaThermoResponse(temp = temp, isFahrenheit = isFahrenheit, timestamp = timestamp, measureType = measureType)
    }

    /**
     *  DA : Date Data (data[1] is the high byte)
     *
     *      Bit     Data        Dec
     *    0 ~ 4     Day         MAX 31
     *    5 ~ 8     Month       MAX 12
     *    9 ~ 15    Year        offset from 2000
     *
     *  TI : Time Data
     *
     *    data[0]   Minute
     *    data[1]   Hour
     *
     */
    fun decodeDate(data: ByteArray) {
        // Byte 1 is the high byte; both are joined high first and parsed as base 16. Example:
        // 0x2F, 0x31 give 0x312F = 12591, so year 2000 + 24, month 9, day 15.
        val data01 = StringHelper.byteToString(data[1]) + StringHelper.byteToString(data[0])
        val da = data01.toLong(16)

        val year = 2000 + (da shr 9)
        println("year = $year")
        val month = ((da shr 5) and 0x0F)
        println("month = $month")
        val day = da and 0x1F
        println("day = $day")
    }

    fun decodeTime(data: ByteArray) {
        println("decodeTime = ${StringHelper.arrToHexStr(data)}")
        val hour = data[1]
        println("hour = $hour")
        val min = data[0]
        println("min = $min")
    }

    /**
     * Reads the little-endian value in bytes 2..3 of the response.
     */
    fun parse2bCmd(bytes: ByteArray): Int {
        // Each byte is masked with 0xFF before shifting so values above 0x7F don't sign-extend.
        // Example: 0x2C, 0x01 gives 0x012C = 300.
        val data1 = bytes.copyOfRange(2, 4)
        Timber.tag("Fora").d("parse2bCmd data01 = ${StringHelper.arrToHexStr(data1)}")
        var flag = 0
        data1.indices.forEach {
            flag = flag or ((data1[it].toInt() and 0xFF) shl (it * 8))
        }
        return flag
    }

    data class TimeContext(
        var isFahrenheit: Boolean = true,
        var timestamp: Long = System.currentTimeMillis(),
        var measureType: String = "unknown",
    ) {
        companion object {
            /**
             * Indexed from 0 by parse25Cmd; this list differs from
             * ForaThermoResponse.MEASURE_TYPES, which parse2A1C uses.
             */
            val MEASURE_TYPES = listOf(
                "Ear",
                "Forehead",
                "rectal",
                "armpit",
                "object surface",
                "room"
            )
        }
    }

    /**
     * Parses the time of a record: date in bytes 2..3, minute/hour and flags in bytes 4..5.
     */
    fun parse25Cmd(bytes: ByteArray): TimeContext {
        // parse date & time
        val data1 = bytes.copyOfRange(2, 4)
        val data1Hex = StringHelper.byteToString(data1[1]) + StringHelper.byteToString(data1[0])
        val da = data1Hex.toLong(16)

        val data2 = bytes.copyOfRange(4, 6)
        val data2Hex0 = data2[0]
        val data2Hex1 = data2[1]
        // Byte 5 holds hour in bits 0..4, a type bit in bit 5 and the unit in bit 7; byte 4 holds
        // minute in bits 0..5 and type bits in 6..7. 0x3F.inv() narrows to 0xC0.
        val typeH = data2Hex1 and 0x20.toByte()
        val typeL = data2Hex0 and 0x3F.inv().toByte()

        val year = 2000 + (da shr 9)
        val month = ((da shr 5) and 0x0F)
        val day = da and 0x1F
        val hour = 0x1FL and data2Hex1.toLong()
        val min = 0x3FL and data2Hex0.toLong()
        // Seconds aren't sent, so they are fixed at 0 and milliseconds cleared below, making equal
        // records give equal timestamps.
        val ti = 0

        val dateTime = Calendar.getInstance()
        dateTime.set(year.toInt(), month.toInt() - 1, day.toInt(), hour.toInt(), min.toInt(), ti)
        dateTime.set(Calendar.MILLISECOND, 0)

        // Infix and binds tighter than !=, so this tests bit 7 of byte 5.
        val isFahrenheit = data2Hex1 and 0x7F.inv().toByte() != 0.toByte()
        // Bit 5 shifted by 3 adds 4 and bits 6..7 add 0..3, giving 0..7; 6 and 7 map to unknown.
        // Example: byte 4 = 0x9E, byte 5 = 0x89 give minute 30, hour 9, type 2 (rectal),
        // Fahrenheit.
        val type = ((typeH.toInt() and 0xFF) shr 3) + ((typeL.toInt() and 0xFF) shr 6)
        val measureType =
            TimeContext.MEASURE_TYPES.getOrElse(type) { "unknown" }
        return TimeContext(
            isFahrenheit, dateTime.timeInMillis, measureType)
    }


    data class TemperatureContext(
        var objectTemp: Float = 0f,
        var ambientTemp: Float = 0f,
    )

    /**
     * Parses the value of a record: object temperature in bytes 2..3 and
     * ambient temperature in bytes 4..5, little-endian, in tenths of a degree.
     */
    fun parse26Cmd(bytes: ByteArray): TemperatureContext {
        /**
         * Both values are unsigned 16-bit little-endian tenths, so 0x6E, 0x01 gives 366 and 36.6;
         * no unit is read here.
         */
        val objectArray = bytes.copyOfRange(2, 4)
        var objectTemp = 0
        objectArray.indices.forEach {
            objectTemp = objectTemp or ((objectArray[it].toInt() and 0xFF) shl (it * 8))
        }

        val ambientArray = bytes.copyOfRange(4, 6)
        var ambientTemp = 0
        ambientArray.indices.forEach {
            ambientTemp = ambientTemp or ((ambientArray[it].toInt() and 0xFF) shl (it * 8))
        }

        return TemperatureContext(
            objectTemp = objectTemp * 0.1f,
            ambientTemp = ambientTemp * 0.1f,
        )
    }
}
