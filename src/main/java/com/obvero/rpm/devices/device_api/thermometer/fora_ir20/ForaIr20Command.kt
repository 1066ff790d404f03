package com.obvero.rpm.devices.device_api.thermometer.fora_ir20

import com.google.android.gms.common.util.ArrayUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar

object ForaIr20Command {

    /**
     *  Date: ((year - 2000) << 9) + (month << 5) + day, 2 bytes little-endian
     *  Time: (hour << 8) + minute, 2 bytes little-endian
     *  cmd : 0x51, 0x33, date(2B), time(2B), 0xA3, sum
     */
    fun dateTimeCommand(calendar: Calendar): ByteArray {
        // Calendar years before 2000 give a negative offset, and the shifts below then produce an
        // invalid date field.
        val year = calendar[Calendar.YEAR] - 2000
        // Calendar.MONTH counts from 0, while the device expects 1..12.
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DATE]
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        val second = calendar[Calendar.SECOND]
        // Example: 2024-03-15 gives (24 << 9) + (3 << 5) + 15 = 12288 + 96 + 15 = 12399 = 0x306F,
        // sent as 6F 30.
        val da = (year shl 9) + (month shl 5) + day
        // Example: 14:05 gives (14 << 8) + 5 = 0x0E05, sent as 05 0E, so minute comes first and
        // hour second.
        val ti = (hour shl 8) + minute
        // Little-endian order puts the low two bytes first, so copying 0..2 keeps the 16
        // significant bits and drops the upper ones.
        val dateTimeData = ArrayUtils.concatByteArrays(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(da).array().copyOfRange(0, 2), ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(ti).array().copyOfRange(0, 2))


        return createCMD(0x33, dateTimeData)
    }

    /**
     * cmd : 0x51, 0x50, 00, 00, 00, 00, 0xA3, sum
     */
    fun turnOffCommand(): ByteArray {
        val turnOffData = ByteArray(4) { 0x00 }
        return createCMD(0x50, turnOffData)
    }

    /**
     * cmd : 0x51, 0x2B, 00, 00, 00, 00, 0xA3, sum
     */
    fun readNumberOfStorageCommand(): ByteArray {
        val data = ByteArray(4) { 0x00 }
        return createCMD(0x2B, data)
    }

    /**
     * Requests the time of the given record.
     * cmd : 0x51, 0x25, record index (2B little-endian), 00, 00, 0xA3, sum
     */
    fun readTimeOfRecordCommand(record: Int): ByteArray {
        // Only the low 16 bits of the record index are kept; larger indexes wrap silently.
        val rn = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(record).array().copyOfRange(0, 2)
        val data = byteArrayOf(rn.get(0), rn.get(1), 0x00, 0x00)
        return createCMD(0x25, data)
    }

    /**
     * Requests the temperature value of the given record.
     * cmd : 0x51, 0x26, record index (2B little-endian), 00, 00, 0xA3, sum
     */
    fun readValueOfRecordCommand(record: Int): ByteArray {
        val rn = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(record).array().copyOfRange(0, 2)
        val data = byteArrayOf(rn.get(0), rn.get(1), 0x00, 0x00)
        return createCMD(0x26, data)
    }

    // Frame: header 0x51, command, 4 data bytes, 0xA3, low byte of the sum of the first seven bytes
    private fun createCMD(cmd: Byte, data: ByteArray): ByteArray {
        // data must have at least 4 bytes, or the copies below throw.
        val cmdData = ByteArray(8)
        cmdData[0] = 0x51
        cmdData[1] = cmd
        cmdData[2] = data[0]
        cmdData[3] = data[1]
        cmdData[4] = data[2]
        cmdData[5] = data[3]
        cmdData[6] = 0xA3.toByte()
        cmdData[7] = 0x00
        var sum = 0
        var i = 0
        // Bytes are signed, so 0xA3 adds -93 rather than 163; the low byte of the sum is the same
        // either way.
        while (i <= 6) {
            sum += cmdData[i]
            i++
        }

        // Example: turn-off gives 0x51 + 0x50 + 0xA3 = 0x144, so the checksum byte is 0x44.
        cmdData[7] = (0xFF and sum).toByte()

        return cmdData
    }

}
