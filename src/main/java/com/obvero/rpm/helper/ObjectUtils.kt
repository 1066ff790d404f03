/*
 * The emptiness check is made callable from Java through @JvmStatic. Any type not matched below,
 * including other primitive arrays such as LongArray, reaches the else branch and counts as not
 * empty.
 */
package com.obvero.rpm.helper

object ObjectUtils {

    /**
     * False for null and for an empty text, collection, map or array; true otherwise.
     */
    @JvmStatic
    fun isNotEmpty(obj: Any?): Boolean = when (obj) {
        null -> false
        is CharSequence -> obj.isNotEmpty()
        is Collection<*> -> obj.isNotEmpty()
        is Map<*, *> -> obj.isNotEmpty()
        is Array<*> -> obj.isNotEmpty()
        is ByteArray -> obj.isNotEmpty()
        is IntArray -> obj.isNotEmpty()
        else -> true
    }
}
