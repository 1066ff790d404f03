/*
 * Turns strings into UUIDs, all or nothing: one unparsable entry makes convert return null.
 */
package com.obvero.rpm.ble.utils

import java.util.UUID

/**
 * Parses UUID strings: full 128-bit ones, or 16-bit / 32-bit short forms ("180D", "0000180D"),
 * which are placed in the Bluetooth base UUID.
 */
object UUIDConverter {
    private const val BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb"

    private fun parse(uuid: String?): UUID? {
        if (uuid == null) return null
        val full = when (uuid.length) {
            // Example: "180D" becomes "0000180D-0000-1000-8000-00805f9b34fb"; an 8-character
            // "0000180D" gets only the suffix.
            4 -> "0000$uuid$BASE_UUID_SUFFIX"
            8 -> "$uuid$BASE_UUID_SUFFIX"
            else -> uuid
        }
        return try {
            UUID.fromString(full)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Returns null if any of the strings is not a valid UUID.
     */
    @JvmStatic
    fun convert(vararg uuids: String?): Array<UUID>? {
        val result = ArrayList<UUID>(uuids.size)
        for (uuid in uuids) {
            // Malformed text parses to null, and return null leaves convert at once, dropping
            // earlier results; no strings gives an empty array.
            result.add(parse(uuid) ?: return null)
        }
        return result.toTypedArray()
    }
}
