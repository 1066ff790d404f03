/*
 * Builds the byte commands sent to the pedometer. Most are four-byte arrays, while syncTime reads
 * the local clock through currentTime, appends a two-byte checksum from generateChecksum and pads
 * the result to 20 bytes with padBytes. Time fields are packed as BCD by
 * AND987DataParser.decimalToBCD, in the order that AND987DataParser.parseANDTime reads them back.
 */
package com.obvero.rpm.devices.device_api.pedometer.and987

import com.obvero.rpm.helper.StringHelper

import java.util.Calendar

import timber.log.Timber

object AND987Cmd {
    private const val GATT_ATTR_LENGTH : Int = (20)

    fun readUserData(): ByteArray {
        return byteArrayOf(1, 32, 0, 0)
    }

    fun readParamData(): ByteArray {
        return byteArrayOf(1, 48, 0, 0)
    }

    fun activityDataPerDay(): ByteArray {
        return byteArrayOf(1, 64, 0, 0)
    }

    fun pedometerInfo(): ByteArray {
        return byteArrayOf(1, 80, 0, 0)
    }

    /**
     * Same bytes as pedometerInfo except the last, which is 1 instead of 0.
     */
    fun resetXL100(): ByteArray {
        return byteArrayOf(1, 80, 0, 1)
    }

    fun readTime(): ByteArray {
        return byteArrayOf(1, 96, 0, 0)
    }

    /**
     * Gives the same bytes as readActivityNDaysAgo(255), because that method keeps only the low 8
     * bits of nDays.
     */
    fun readDayCount(): ByteArray {
        return byteArrayOf(1, 112, 0, 255.toByte())
    }

    fun setupParam(): ByteArray {
        return byteArrayOf(2, 48, 0, 0)
    }

    fun syncTimeCmd(): ByteArray {
        return byteArrayOf(2, 96, 0, 0)
    }

    /**
     * A fixed 20-byte packet whose first two bytes match currentTime's. Unlike syncTime, it is
     * built from constants, so it is identical on every call.
     */
    fun mockSyncTime(): ByteArray {
        return byteArrayOf(
            0x0c, 0xff.toByte(),
            0x56, 0x49, 0x03, 0x04, 0x18, 0x05, 0x17, 0x00, 0x00, 0x3A, 0xB8.toByte(),
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        )
    }

    /**
     * Returns 11 bytes: two header bytes, then BCD second, minute, hour, week of year, day, month
     * and two-digit year, then two zero bytes. Calendar.MONTH counts from 0, hence the +1. The
     * year % 100 keeps the value in the 0 to 99 range that one BCD byte holds.
     */
    fun currentTime(): ByteArray {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR) % 100
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val month: Int = calendar.get(Calendar.MONTH) + 1
        val hour: Int = calendar.get(Calendar.HOUR_OF_DAY)
        val minute: Int = calendar.get(Calendar.MINUTE)
        val second: Int = calendar.get(Calendar.SECOND)
        val week = calendar.get(Calendar.WEEK_OF_YEAR)

        return byteArrayOf(0x0c, 0xff.toByte(),
            AND987DataParser.decimalToBCD(second),
            AND987DataParser.decimalToBCD(minute),
            AND987DataParser.decimalToBCD(hour),
            AND987DataParser.decimalToBCD(week),
            AND987DataParser.decimalToBCD(day),
            AND987DataParser.decimalToBCD(month),
            AND987DataParser.decimalToBCD(year),
            0x00, 0x00
        )
    }

    fun syncTime(): ByteArray {
        val cmdAndParam = currentTime()
        // The 11 bytes plus 2 checksum bytes make 13, the most padBytes accepts.
        val check = generateChecksum(cmdAndParam)
        val combinedArray = ByteArray(cmdAndParam.size + check.size)
        System.arraycopy(cmdAndParam, 0, combinedArray, 0, cmdAndParam.size)
        System.arraycopy(check, 0, combinedArray, cmdAndParam.size, check.size)

        val sendData = padBytes(combinedArray)

        Timber.i(
            "Sync time command compose %s", StringHelper.arrToHexStr(sendData)
        )
        return sendData
    }

    // Copies the command into a 20 byte packet followed by 7 zero bytes
    fun padBytes(cmd: ByteArray): ByteArray {
        val padding = byteArrayOf(0, 0, 0, 0, 0, 0, 0)

        // If cmd is longer than 13 bytes, the seven padding bytes no longer fit in the 20-byte
        // array and the second arraycopy throws.
        val paddedArray = ByteArray(20)
        System.arraycopy(cmd, 0, paddedArray, 0, cmd.size)
        System.arraycopy(padding, 0, paddedArray, cmd.size, 7)

        return paddedArray
    }
    /**
     * Starts at index 1, so the first byte is left out. sum adds each signed byte and sum1 adds
     * each running sum; both are cut to their low 8 bits, with sum1 first. For [0x0c, 0xff, 0x05],
     * 0xff adds -1 giving sum -1 and sum1 -1, then 5 gives sum 4 and sum1 3, so the result is [3,
     * 4].
     */
    fun generateChecksum(buff: ByteArray): ByteArray {
        val packetLen = buff.size
        var sum: Int = 0
        var sum1 = 0

        var i = 1
        while (i < packetLen) {
            sum += buff[i++]
            sum1 += sum
        }

        return byteArrayOf(sum1.toByte(), sum.toByte())
    }

    fun readActivityNDaysAgo(nDays: Int): ByteArray {
        return byteArrayOf(1, 112, 0, nDays.toByte())
    }

    /**
     * Has the same two middle bytes as activityDataPerDay, but 0x81 first and the day in the last
     * byte. An nDays above 255 wraps, because toByte keeps only its low 8 bits.
     */
    fun readActivityThatDay(nDays: Int): ByteArray {
        return byteArrayOf(0x81.toByte(), 64, 0, nDays.toByte())
    }
}
