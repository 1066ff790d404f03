/*
 * A mutable device record, where rssi and mtu stay null unless given.
 */
package com.obvero.rpm.ble

data class Device(var id: String, var name: String?, var rssi: Int? = null, var mtu: Int? = null) {
    constructor(id: String, name: String) : this(id, name, null, null)
}
