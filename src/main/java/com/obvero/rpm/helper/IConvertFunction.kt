/*
 * Functional interface mapping a string value with its unit to an Int.
 */
package com.obvero.rpm.helper

fun interface IConvertFunction {
    fun convert(value: String, unit: String): Int
}
