/*
 * Decodes pedometer reply packets into counts and timestamps, and converts between decimal and BCD
 * for AND987Cmd. Every packet reader wraps the array in a ByteBuffer and uses absolute get(index),
 * which leaves the position alone, so the order of reads does not matter. 16-bit counts are put
 * together by hand from unsigned bytes, low byte first. Byte bit operations come from the infix
 * extensions in AND987DataParserKt.
 */
package com.obvero.rpm.devices.device_api.pedometer.and987

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar

import timber.log.Timber

object AND987DataParser {
    private const val DEBUG_TAG = "AND987_DataParser"
    /**
     * Reads an unsigned 16-bit value from byte 2 (low) and byte 3 (high). For example, 0x10 and
     * 0x27 give 0x27 * 256 + 0x10 = 10000.
     */
    fun parsePedometerInfo(packet: ByteArray?): Int {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        wrapped.get(0)
        wrapped.get(1)
        val low = unsignedByteToInt(wrapped.get(2)) // D2
        val high = unsignedByteToInt(wrapped.get(3)) // D3
        return high * 256 + low
    }
    /**
     * Masking with 0xFF undoes the sign extension of toInt, so 0xFF gives 255 rather than -1.
     */
    private fun unsignedByteToInt(b: Byte): Int {
        return b and 0xFF
    }

    /**
     * Reads BCD bytes 2 to 8 in the order AND987Cmd.currentTime writes them and returns epoch
     * milliseconds in the default time zone. The week byte is only logged.
     */
    fun parseANDTime(packet: ByteArray?): Long {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)

        wrapped.get(0)
        wrapped.get(1)
        val seconds: Int = byteToBCD(wrapped.get(2)) // Seconds
        val minutes: Int = byteToBCD(wrapped.get(3)) // Minutes
        val hours: Int = byteToBCD(wrapped.get(4)) // Hours
        val week: Int = byteToBCD(wrapped.get(5)) // week
        val daysOfMonth: Int = byteToBCD(wrapped.get(6)) // DayOfMonth
        val month: Int = byteToBCD(wrapped.get(7)) // Month
        val year: Int = byteToBCD(wrapped.get(8)) // Year
        val calendar = Calendar.getInstance()
        // year is two digits as sent by the device, so the century is added before it is passed
        // to Calendar.
        calendar.set(2000 + year, month - 1, daysOfMonth, hours, minutes, seconds)
        Timber.tag(DEBUG_TAG).i(
            "Day %d Month %d Year %d Week %d Hours %d Min %d Seconds %d",
            daysOfMonth, month, year, week, hours, minutes, seconds
        )
        return calendar.timeInMillis
    }
    /**
     * Splits a BCD byte into tens (high nibble) and units (low nibble), so 0x59 gives 5 * 10 + 9 =
     * 59.
     */
    fun byteToBCD(byteValue: Byte): Int {
        val v0 = byteValue and 15
        val v1 = byteValue shr 4
        return v1 * 10 + v0
    }
    /**
     * Reverses byteToBCD for values 0 to 99: 47 gives high nibble 4 and low nibble 7, packed as
     * 0x47.
     */
    fun decimalToBCD(decimal: Int): Byte {
        val highNibble = (decimal / 10).toByte()
        val lowNibble = (decimal % 10).toByte()
        return ((highNibble shl 4) or lowNibble).toByte()
    }

    /**
     * Returns byte 2 as an unsigned value from 0 to 255.
     */
    fun getActivityDayCount(packet: ByteArray?): Int {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)

        wrapped.get(0)
        wrapped.get(1)
        val low = unsignedByteToInt(wrapped.get(2)) // D2
        return low
    }

    /**
     * Uses the same low-then-high assembly as parsePedometerInfo, so 0x2C and 0x01 give 300.
     */
    fun activityDataLength(packet: ByteArray?): Int {
        val wrapped = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN)
        wrapped.get(0)
        wrapped.get(1)
        unsignedByteToInt(wrapped.get(2))
        val low = unsignedByteToInt(wrapped.get(2)) // D2
        val high = unsignedByteToInt(wrapped.get(3)) // D3
        return high * 256 + low
    }


    fun readParamData(packetHead: ByteArray?, packetTail: ByteArray?){
        val wrappedHead = ByteBuffer.wrap(packetHead).order(ByteOrder.LITTLE_ENDIAN)

        // Pack 1
        wrappedHead.get(0)
        wrappedHead.get(1)
        wrappedHead.get(2) // D2
        wrappedHead.get(3) // D3
        wrappedHead.get(4) // D4
        wrappedHead.get(5) // D5
        wrappedHead.get(6) // D6
        wrappedHead.getInt(7) // D7 D8 D9 D10
        wrappedHead.get(9) // D9
        wrappedHead.get(10) // D10
        wrappedHead.get(11) // D11
        wrappedHead.get(12) // D12
        wrappedHead.get(13) // D13
        wrappedHead.get(14) // D14
        wrappedHead.get(15) // D15
        wrappedHead.get(16) // D16


        val wrappedTail = ByteBuffer.wrap(packetHead).order(ByteOrder.LITTLE_ENDIAN)


        // Packet 2
        wrappedTail.get(0)
        wrappedTail.getInt(1)
        wrappedTail.getInt(3)


    }
}
