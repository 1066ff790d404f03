/*
 * Shared per-key id state; clear resets the map and the counter together under the object's lock.
 */
package com.obvero.rpm.ble.utils

/**
 * Numeric ids handed out per key for the lifetime of one BLE client; BleModule.destroyClient
 * clears them so the next client starts from 0.
 */
object IdGenerator {
    private val ids = HashMap<String, Int>()
    private var nextId = 0

    @JvmStatic
    @Synchronized
    fun clear() {
        ids.clear()
        nextId = 0
    }
}
