/*
 * Connection priority levels, each mapped to an integer code.
 */
package com.obvero.rpm.ble

enum class ConnectionPriority(val code: Int) {
    BALANCED(0),
    HIGH(1),
    LOW_POWER(2)
}
