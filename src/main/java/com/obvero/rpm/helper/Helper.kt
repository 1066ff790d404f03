/*
 * Small byte and color utilities: unsigned byte conversion, little-endian byte-array decoding,
 * theme-aware color lookup, and wrapping a throwable in a failed Result.
 */
package com.obvero.rpm.helper

import kotlin.experimental.inv
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

object Helper {
    /**
     * Bytes are little-endian: [0x34, 0x12] gives 0x1234, which is 4660. Four bytes with a top
     * byte of 0x80 or more give a negative Int.
     */
    fun toUInt(bytes: ByteArray): Int {
        var result = 0
        for (i in bytes.indices) {
            result += bytes[i].unsigned() shl (i * 8)
        }
        return result
    }

    @JvmName("compatColorOf")
    fun getCompatColor(context: Context, @ColorRes color: Int): Int = context.getCompatColor(color)

    fun Context.getCompatColor(@ColorRes color: Int): Int {
        return ResourcesCompat.getColor(resources, color, theme)
    }

    @JvmStatic
    fun <T> toResultFailure(throwable: Throwable): Result<T> {
        return Result.failure(throwable)
    }

    private fun inv(input: Byte): Byte {
        return (input.inv().toInt() and 0xff).toByte()
    }

    @JvmName("unsignedOf")
    fun unsigned(value: Byte): Int = value.unsigned()

    /**
     * Adds 256 to negative values, so -1 becomes 255.
     */
    fun Byte.unsigned(): Int {
        var value = this.toInt()
        if (value < 0) {
            value += 0xFF + 1
        }
        return value
    }
}
