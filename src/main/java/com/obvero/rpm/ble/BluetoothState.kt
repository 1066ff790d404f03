/*
 * Adapter power and permission states, each with a capitalized string code.
 */
package com.obvero.rpm.ble

enum class BluetoothState(val code: String) {
    POWERED_OFF("PoweredOff"),
    POWERED_ON("PoweredOn"),
    RESETTING("Resetting"),
    UNKNOWN("Unknown"),
    UNAUTHORIZED("Unauthorized"),
    UNSUPPORTED("Unsupported")

}
