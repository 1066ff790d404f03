/*
 * Example: HIGH.subtract(NORMAL) is 0 - 1 = -1, NORMAL.subtract(HIGH) is +1, and equal priorities
 * give 0.
 */
package com.calnebex.rxcom.model

/**
 * Send order of queued serial requests. A priority queue takes its smallest element first, so
 * subtract puts HIGH, declared first, ahead of NORMAL.
 */
enum class MessagePriority {
    HIGH,
    NORMAL;

    fun subtract(other: MessagePriority): Int = ordinal - other.ordinal
}
