/*
 * Infix and, or, shl and shr for each mix of Byte and Int. Each one widens a Byte with toInt,
 * which sign-extends, and returns Int. The parser's BCD and unsigned-byte helpers rely on them.
 */
@file:JvmName("AND987DataParserKt")

package com.obvero.rpm.devices.device_api.pedometer.and987

public infix fun Byte.and(that: Byte): Int = this.toInt() and that.toInt()

public infix fun Byte.and(that: Int): Int = this.toInt() and that

public infix fun Int.and(that: Byte): Int = this and that.toInt()

public infix fun Byte.or(that: Byte): Int = this.toInt() or that.toInt()

public infix fun Byte.or(that: Int): Int = this.toInt() or that

public infix fun Int.or(that: Byte): Int = this or that.toInt()

public infix fun Byte.shl(that: Byte): Int = this.toInt() shl that.toInt()

public infix fun Byte.shl(that: Int): Int = this.toInt() shl that

public infix fun Int.shl(that: Byte): Int = this shl that.toInt()

/**
 * This is an arithmetic shift, so a byte with its top bit set stays negative after shifting.
 */
public infix fun Byte.shr(that: Byte): Int = this.toInt() shr that.toInt()

public infix fun Byte.shr(that: Int): Int = this.toInt() shr that

public infix fun Int.shr(that: Byte): Int = this shr that.toInt()
