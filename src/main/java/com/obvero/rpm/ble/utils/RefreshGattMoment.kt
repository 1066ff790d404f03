/*
 * One constant; together with null, callers get two choices: refresh on connect, or never.
 */
package com.obvero.rpm.ble.utils

/**
 * When BleModule clears the GATT cache of a device; a null moment means never.
 */
enum class RefreshGattMoment {
    ON_CONNECTED
}
