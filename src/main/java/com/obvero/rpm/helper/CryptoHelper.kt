/*
 * Derives SHA-256 based identifiers from strings: a full hex digest, a colon-separated six-byte
 * string taken from the digest's last six bytes, and a numeric form of those same bytes.
 * getNumberHwid parses the colon form back into a long, so for a hash of the same input it equals
 * getDeviceID's value. A missing SHA-256 provider is swallowed and yields null, an empty string or
 * 0.
 */
package com.obvero.rpm.helper

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object CryptoHelper {

    fun hash(str: String?): String? {
        if (str == null) {
            return null
        }
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            // Kotlin's toByteArray encodes the string as UTF-8.
            digest.update(str.toByteArray())

            return bytesToHex(digest.digest())
        } catch (ignored: NoSuchAlgorithmException) {}

        return null
    }

    fun generateHwid(str: String): String {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(str.toByteArray())

            // SHA-256 output is 32 bytes, so the size check passes and bytes 26 to 31 are copied.
            val mac = ByteArray(6)
            val messageDigestBytes = digest.digest()
            if (messageDigestBytes.size >= 6) {
                System.arraycopy(messageDigestBytes, messageDigestBytes.size - 6, mac, 0, 6)
            }

            return bytesToMac(mac)
        } catch (ignored: NoSuchAlgorithmException) {}

        return ""
    }

    private fun bytesToMac(byteArray: ByteArray): String {
        val hexString = StringBuilder()
        for (aByte in byteArray) {
            // Adding 0x100 forces three hex digits, so dropping the first keeps a leading zero;
            // byte 0x0A gives "10a", then "0a".
            hexString
                .append((0x100 + (aByte.toInt() and 0xFF)).toString(16).substring(1))
                .append(':')
        }

        // Removes the colon appended after the last byte.
        return hexString.substring(0, hexString.length - 1)
    }

    fun getNumberHwid(hwid: String): Long {
        val macSegments = hwid.split(":").toTypedArray()
        // Exactly six segments are required; for example, "01:02:03:04:05:06" becomes
        // 0x010203040506.
        require(macSegments.size == 6) { "$hwid was not a valid MAC address" }

        var longMac: Long = 0
        for (macSegment in macSegments) {
            // A non-hex segment throws NumberFormatException here; values like "-1" or "1ff" parse
            // but then fail the range check.
            val hex = macSegment.toInt(16)
            require(hex in 0..255) { "${hwid}was not a valid MAC address" }
            longMac = longMac shl 8
            longMac += hex.toLong()
        }

        return longMac
    }


    fun bytesToHex(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (aByte in bytes) {
            hexString.append((0x100 + (aByte.toInt() and 0xFF)).toString(16).substring(1))
        }

        return hexString.toString()
    }

    fun getDeviceID(str: String): Long {
        var digest = 0L
        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(str.toByteArray())
            val digest2: ByteArray = messageDigest.digest()
            // Packs the last 6 bytes of the hash into a long
            var i = digest2.size - 6
            val length = digest2.size
            if (i < length) {
                var j: Long = 0
                while (true) {
                    val i2 = i + 1
                    // Each step shifts the earlier bytes up 8 bits; six bytes fill only the low 48
                    // bits, so the result is never negative.
                    j = (j shl 8) + (digest2[i].toInt() and 0xFF)
                    if (i2 >= length) {
                        digest = j
                        break
                    }
                    i = i2
                }
            }
        } catch (ignored: NoSuchAlgorithmException) {
        }
        return digest
    }
}
