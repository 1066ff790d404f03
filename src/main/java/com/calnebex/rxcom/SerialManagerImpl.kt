/*
 * Opens USB devices as CDC-ACM serial ports through Android's UsbManager and closes them again by
 * device name. connect opens the device, takes its first port, raises DTR and sets 300 baud, 8
 * data bits, 1 stop bit, then records the driver and connection under the device name. disconnect
 * looks both up by that name, closes each open port (optionally lowering DTR first) and closes the
 * connection. A name that this instance never connected makes disconnect throw
 * DeviceNotFoundException.
 */
package com.calnebex.rxcom

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import com.hoho.android.usbserial.driver.CdcAcmSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.calnebex.rxcom.exception.DeviceNotFoundException
import com.calnebex.rxcom.exception.PermissionDeniedException
import com.calnebex.rxcom.exception.UnknownException
import timber.log.Timber

class SerialManagerImpl(
    context: Context
) : SerialManager {
    private val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager

    /**
     * Both maps are keyed by deviceName. A later connect of the same name overwrites its entries,
     * and disconnect never removes them.
     */
    private val driverStorage: MutableMap<String, UsbSerialDriver?> = mutableMapOf()
    private val connectionStorage: MutableMap<String, UsbDeviceConnection?> = mutableMapOf()
    
    override fun getDevices() = manager.deviceList.values.toList()

    /**
     * A device counts as supported only when its vendor id equals 1394. No product id is checked.
     */
    override fun getSupportedDevices() =
        getDevices().filter { it.vendorId == 1394 }

    /**
     * UsbManager's device list is keyed by device name, and an unknown name raises
     * IllegalArgumentException.
     */
    override fun connect(name: String): UsbSerialPort = connect(manager.deviceList[name] ?: throw IllegalArgumentException("device not exists"))

    override fun connect(device: UsbDevice): UsbSerialPort {

        val driver = CdcAcmSerialDriver(device)

        // When openDevice returns null, the permission check picks the exception: with permission
        // held the cause is unknown, without it the permission was denied.
        val connection = manager.openDevice(driver.device)
            ?: if(manager.hasPermission(driver.device)) {
                throw UnknownException()
            } else {
                throw PermissionDeniedException()
            }

        // Only the first port of the driver is used.
        val port = driver.ports[0]

        port.open(connection)                

        try {
            port.setDTR(true)
        } catch (e: Exception) {
            Timber.w("can not set connection configuration")
        } finally {
            // Being in finally, the parameters are set even when raising DTR fails. Parity 0 is
            // none.
            port.setParameters(300,8, 1, 0)
        }

        Timber.i("open connection successful")

        connectionStorage[device.deviceName] = connection
        driverStorage[device.deviceName] = driver

        return port
    }

    override fun disconnect(device: UsbDevice) {
        disconnect(device.deviceName)
    }

    override fun disconnect(device: UsbDevice, hardReset: Boolean) {
        disconnect(device.deviceName, hardReset)
    }

    override fun isConnectible(device: UsbDevice) : Boolean {
        return manager.hasPermission(device)
    }

    override fun getConnectibleDevice(): UsbDevice? {
        return try {
            // first throws when no device has permission, and the catch turns that into null. It
            // searches all devices, not only supported ones.
            getDevices().first { isConnectible(it) }
        } catch (ex: Exception) {
            null
        }
    }

    override fun disconnect(name: String) {
        disconnect(name, false)
    }

    fun disconnect(name: String, hardReset: Boolean) {
        val driver = driverStorage[name] ?: throw DeviceNotFoundException()

        val connection = connectionStorage[name]

        // Drivers here come only from connect, which always builds CdcAcmSerialDriver, so every
        // recorded port passes this check.
        driver.getPorts().forEach { port ->
            if (port is CdcAcmSerialDriver.CdcAcmSerialPort) {
                try {
                    if (port.isOpen) {
                        if (hardReset) {
                            port.setDTR(false)
                        }
                        port.close()
                    }
                } catch (e: Exception) {
                    println("can not close port: message=${e.message}")
                }
            }
        }

        connection?.close()
    }

}
