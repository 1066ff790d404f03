/*
 * Builds a Device from the scanned device and an optional connection.
 */
package com.obvero.rpm.ble.utils

import com.obvero.rpm.ble.Device
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice

/**
 * The id of a Device is the MAC address; the MTU is known only once connected.
 */
class RxBleDeviceToDeviceMapper {

    fun map(rxDevice: RxBleDevice, connection: RxBleConnection?): Device {
        // The third argument is always null here, and mtu stays null without a connection.
        return Device(rxDevice.macAddress, rxDevice.name, null, connection?.mtu)
    }
}
