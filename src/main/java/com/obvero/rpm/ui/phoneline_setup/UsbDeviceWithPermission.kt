/*
 * Pairs an attached USB device with whether permission to use it was granted.
 */
package com.obvero.rpm.ui.phoneline_setup

import android.hardware.usb.UsbDevice

data class UsbDeviceWithPermission(
    val device: UsbDevice,
    val isGranted: Boolean = false
)
