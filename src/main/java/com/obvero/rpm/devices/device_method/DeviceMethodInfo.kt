/*
 * Holds an item's name and icon ints plus a click handler; each setter returns this instance for
 * chaining.
 */
package com.obvero.rpm.devices.device_method

data class DeviceMethodInfo(
    var name: Int = 0,
    var icon: Int = 0,
    var listener: OnItemClickListener ?= null
) {
    fun name(value: Int) = apply { name = value }
    fun icon(value: Int) = apply { icon = value }
    fun listener(value: OnItemClickListener) = apply { listener = value }
}
