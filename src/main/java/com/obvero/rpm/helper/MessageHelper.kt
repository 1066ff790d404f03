/*
 * Formats device names and byte arrays as text for display and logs; a null device or null bytes
 * give an empty string.
 */
package com.obvero.rpm.helper

import com.obvero.omh.Utils
import com.obvero.rpm.data.local.db.entity.HealthDevice
import timber.log.Timber

object MessageHelper {

    /**
     * Device name and the last two bytes of its id, such as "SCALEB 4E:5F"; "" for no device.
     */
    @JvmStatic
    fun formatDeviceShortName(device: HealthDevice?): String {
        if (device == null) return ""
        // A missing name falls back to model, then to ""; takeLast(5) keeps the last two hex pairs
        // with their colon, and trim drops the space when the name part is empty.
        return "${device.name ?: device.model.orEmpty()} ${device.getDisplayHwid().takeLast(5)}".trim()
    }

    /**
     * The numeric hardware id as a MAC address, such as "00:00:00:00:01:02".
     */
    @JvmStatic
    fun convertToMac(hwIdentifier: Long): String? = Utils.num2mac(hwIdentifier)

    /**
     * Upper-case hex, two digits a byte, such as "0A1B".
     */
    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String = bytes?.joinToString("") { "%02X".format(it) } ?: ""

    /**
     * Upper-case hex bytes joined by dashes, such as "0A-1B".
     */
    @JvmStatic
    fun bytesToHexDash(bytes: ByteArray?): String = bytes?.joinToString("-") { "%02X".format(it) } ?: ""

    /**
     * Each byte as its unsigned value, 0..255.
     */
    @JvmStatic
    fun unSignBytes(bytes: ByteArray): IntArray = IntArray(bytes.size) { bytes[it].toInt() and 0xFF }

    @JvmStatic
    @JvmOverloads
    fun logCommand(bytes: ByteArray?, tag: String = "BLE_CMD") {
        Timber.tag(tag).d(bytesToHexDash(bytes))
    }
}
