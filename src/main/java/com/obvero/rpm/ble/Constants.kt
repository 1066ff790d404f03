/*
 * Shared BLE constants: the Client Characteristic Configuration descriptor UUID and the minimum
 * ATT MTU.
 */
package com.obvero.rpm.ble

import java.util.UUID

class Constants {
    companion object {
        val CLIENT_CHARACTERISTIC_CONFIG_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        const val MINIMUM_MTU = 23
    }
}
