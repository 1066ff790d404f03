/*
 * Holds a battery level that defaults to -1 when not given.
 */
package com.obvero.rpm.data.model

data class DeviceStatus(
    var batteryLevel: Int = -1
)
