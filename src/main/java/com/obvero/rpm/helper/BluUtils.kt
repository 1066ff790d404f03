/*
 * Wraps the system Bluetooth adapter so callers can turn the radio on or off and get a plain
 * Boolean. Failures of any kind become false instead of exceptions.
 */
package com.obvero.rpm.helper

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import kotlin.jvm.JvmStatic

/**
 * Helper class for SDK BLE access
 */
object BluUtils {
    /**
     * Get bluetooth adapter
     *
     * @param context Application context
     * @return Bluetooth Adapter
     */
    @JvmStatic
    fun getAdapter(context: Context): BluetoothAdapter? {
        // The cast assumes the system service is a BluetoothManager. The adapter is null on
        // devices without Bluetooth, and then enable and disable return false.
        return (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    /**
     * Enable bluetooth
     *
     * @param context Application context
     * @return `true` to indicate success, or `false` on failure.
     */
    @JvmStatic
    fun enable(context: Context): Boolean { return enable(getAdapter(context)) }

    @JvmStatic
    fun enable(adapter: BluetoothAdapter?): Boolean {
        // Exceptions are swallowed, for example a SecurityException when a Bluetooth permission is
        // missing, so false covers every failure.
        return try {
            adapter?.enable() ?: false
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun disable(context: Context): Boolean { return disable(getAdapter(context)) }

    @JvmStatic
    fun disable(adapter: BluetoothAdapter?): Boolean {
        return try {
            // Behaves like enable: a null adapter or any exception gives false.
            adapter?.disable() ?: false
        } catch (e: Exception) {
            false
        }
    }
}
