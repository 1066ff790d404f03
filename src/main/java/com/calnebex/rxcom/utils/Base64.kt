/*
 * Wraps the java.util MIME codec in the frame layout.
 */
package com.calnebex.rxcom.utils

/**
 * Base64 for the PPP frames. With flags 0 (default, the only mode the frames use) the encoder
 * breaks lines every 76 characters with '\n' and ends non-empty output with '\n'; the frame
 * readers drop that last byte together with the end marker. The decoder skips line breaks and
 * needs no padding.
 */
object Base64 {
    private const val LINE_LENGTH = 76

    fun encode(input: ByteArray, flags: Int): ByteArray {
        // The MIME encoder puts '\n' between 76-character lines but not after the last, so 57
        // input bytes make exactly one line.
        val text = java.util.Base64.getMimeEncoder(LINE_LENGTH, byteArrayOf('\n'.code.toByte())).encode(input)
        return if (text.isEmpty()) text else text + '\n'.code.toByte()
    }

    /**
     * The MIME decoder skips bytes outside the Base64 alphabet.
     */
    fun decode(input: ByteArray, flags: Int): ByteArray = java.util.Base64.getMimeDecoder().decode(input)
}
