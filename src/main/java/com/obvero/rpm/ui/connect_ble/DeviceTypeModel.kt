/*
 * Pairs a category with a model and two listing flags.
 */
package com.obvero.rpm.ui.connect_ble

data class DeviceTypeModel(
    var type: String,
    var model: String,
    val supportVa: Boolean = false,
    val isEnabled: Boolean = true,
)
