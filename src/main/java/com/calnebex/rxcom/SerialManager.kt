/*
 * Contract for the modem's USB serial link: list devices, narrow them to supported or connectible
 * ones, open a port (connect returns it or null), then close it by name or device.
 */
package com.calnebex.rxcom

import android.hardware.usb.UsbDevice
import com.hoho.android.usbserial.driver.UsbSerialPort

/**
 * Lists the USB devices attached to the phone and opens or closes the serial port of a modem among
 * them. Devices are named by their USB device name.
 */
interface SerialManager {
    fun getDevices(): List<UsbDevice>
    fun getSupportedDevices(): List<UsbDevice>
    fun connect(name: String): UsbSerialPort?
    fun connect(device: UsbDevice): UsbSerialPort?
    fun disconnect(name: String)
    fun disconnect(device: UsbDevice)
    fun disconnect(device: UsbDevice, hardReset: Boolean)
    fun isConnectible(device: UsbDevice): Boolean
    fun getConnectibleDevice(): UsbDevice?
}
