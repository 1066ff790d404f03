/*
 * Hex-string and byte conversion helpers.
 */
package com.calnebex.rxcom.utils

fun String.decodeHex(): ByteArray {
    // An odd length throws IllegalStateException.
    check(length % 2 == 0) { "Must have an even length" }

    return chunked(2)
        .map { it.toInt(16).toByte() }
        .toByteArray()
}

fun Byte.unsigned(): Int {
    var result = this.toInt()
    if (result < 0) {
        // Adds 256, so byte -1 becomes 255.
        result += 0xff + 1
    }
    return result
}
