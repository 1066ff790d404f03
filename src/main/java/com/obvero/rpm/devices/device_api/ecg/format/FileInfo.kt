/*
 * Parses a file-list payload into FileBean entries, each with a date and a yyyyMMddHHmmss string.
 * The bytes after the first are turned into hex and decoded back, one character per byte. Each
 * 16-character slot is then cut into six numeric fields that set a Calendar. The list is reversed
 * at the end.
 */
package com.obvero.rpm.devices.device_api.ecg.format

import com.obvero.rpm.devices.device_api.ecg.bean.FileBean
import com.obvero.rpm.helper.StringHelper

import java.util.Calendar

class FileInfo(bytes: ByteArray) {
    lateinit var bytes: ByteArray
    var size: Int = 0
    var files: ArrayList<FileBean> = arrayListOf()

    init {
        this.bytes = bytes
        // Counts whole 16-byte blocks of the full payload, leading byte included, e.g. 49 bytes
        // give 3.
        size = bytes.size / 16
        val content: String = StringHelper.arrToHexStr(setRange(1, bytes.size - 1)).hexToASCII
        // Each 16-character entry starts with a yyyyMMddHHmmss timestamp
        for (i in 0 until size) {
            val y: Int = content.substring(0 + i * 16, 4 + 0 + i * 16).toInt()
            val M: Int = content.substring(4 + 0 + i * 16, 2 + 4 + 0 + i * 16).toInt()
            val d: Int = content.substring(6 + 0 + i * 16, 2 + 6 + 0 + i * 16).toInt()
            val h: Int = content.substring(8 + 0 + i * 16, 2 + 8 + 0 + i * 16).toInt()
            val m: Int = content.substring(10 + 0 + i * 16, 2 + 10 + 0 + i * 16).toInt()
            val s: Int = content.substring(12 + 0 + i * 16, 2 + 12 + 0 + i * 16).toInt()
            // Starts from the current time, so fields not set below, such as milliseconds, keep
            // their current values.
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, y)
            // Calendar months are zero-based, so a parsed 03 is stored as 2.
            calendar.set(Calendar.MONTH, M - 1)
            calendar.set(Calendar.DAY_OF_MONTH, d)
            calendar.set(Calendar.HOUR_OF_DAY, h)
            calendar.set(Calendar.MINUTE, m)
            calendar.set(Calendar.SECOND, s)
            val fileBean: FileBean = FileBean()
            files.add(fileBean)
            fileBean.date = calendar.getTime()
            fileBean.timeString = String.format("%04d%02d%02d%02d%02d%02d", y, M, d, h, m, s)
        }
        // Reverses the parsed order, so the last entry in the payload comes first.
        files.reverse()
    }

    /**
     * Copies len bytes from start, so start plus len must not exceed the array size.
     */
    private fun setRange(start: Int, len: Int): ByteArray {
        return bytes.copyOfRange(start, (start + len))
    }

}

/**
 * Reads two hex digits at a time and appends the character with that code, e.g. "3230" gives "20".
 */
private val String.hexToASCII: String
    get() {
        val output: StringBuilder = StringBuilder("")
        var i: Int = 0
        while (i < this.length) {
            val str: String = this.substring(i, (i + 2))
            output.append(str.toInt(16).toChar())
            i += 2
        }
        return output.toString()
    }
