/*
 * Publishes the phone's clock to Bluetooth clients through one GATT server held in this object.
 * startServer registers an adapter-state receiver and a time receiver, and opens the server at
 * once only if Bluetooth is already on; later broadcasts open and close it. Reads build their
 * bytes on demand, CCC descriptor writes add or drop subscribers, and a clock or zone change
 * pushes a fresh Current Time to them.
 */
package com.obvero.rpm.ble.time_service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.obvero.rpm.ble.Constants
import timber.log.Timber
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID

/**
 * GATT server offering the Bluetooth Current Time Service (0x1805), so that connected meters can
 * read the phone's clock and set their own. Subscribed devices are notified when the time or the
 * time zone is changed. The server follows the adapter: opened when Bluetooth is on, closed when off.
 */
@SuppressLint("MissingPermission")
object CurrentTimeService {
    private val TIME_SERVICE: UUID = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb")
    private val CURRENT_TIME: UUID = UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb")
    private val LOCAL_TIME_INFO: UUID = UUID.fromString("00002a0f-0000-1000-8000-00805f9b34fb")

    // Adjust reasons of the Current Time characteristic
    private const val ADJUST_NONE = 0x00
    /**
     * Each Current Time message carries exactly one of these reasons in its last byte, never a
     * combination.
     */
    private const val ADJUST_MANUAL = 0x01
    private const val ADJUST_TIMEZONE = 0x04

    /**
     * Non-null from startServer to stopServer and means the receivers are registered, which makes
     * a second startServer do nothing.
     */
    private var appContext: Context? = null
    private var gattServer: BluetoothGattServer? = null
    /**
     * Devices that wrote the enable value to the CCC descriptor; guarded by its own lock because
     * the GATT callbacks use it outside the synchronized methods.
     */
    private val subscribers = HashSet<BluetoothDevice>()

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as STATE_OFF; the TURNING_ON and TURNING_OFF states match
            // neither branch and change nothing.
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
                BluetoothAdapter.STATE_ON -> openServer(context)
                BluetoothAdapter.STATE_OFF -> closeServer()
            }
        }
    }

    private val timeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only a zone change reports the time-zone reason; ACTION_TIME_CHANGED reports a
            // manual adjustment.
            val reason = if (intent.action == Intent.ACTION_TIMEZONE_CHANGED) ADJUST_TIMEZONE else ADJUST_MANUAL
            notifySubscribers(currentTime(reason))
        }
    }

    @JvmStatic
    @Synchronized
    fun startServer(context: Context) {
        if (appContext != null) return
        val ctx = context.applicationContext
        appContext = ctx
        ctx.registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        ctx.registerReceiver(timeReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        })
        // With no Bluetooth service, no adapter or the adapter off, the server waits for a
        // STATE_ON broadcast.
        val adapter = (ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        if (adapter?.isEnabled == true) openServer(ctx)
    }

    @JvmStatic
    @Synchronized
    fun stopServer() {
        // A stop without a start returns here, which matters because unregistering a receiver that
        // is not registered throws.
        val ctx = appContext ?: return
        ctx.unregisterReceiver(bluetoothReceiver)
        ctx.unregisterReceiver(timeReceiver)
        closeServer()
        appContext = null
    }

    @Synchronized
    private fun openServer(context: Context) {
        if (gattServer != null) return
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager? ?: return
        try {
            // A null server leaves gattServer null, so the next STATE_ON tries again; respond
            // drops requests until gattServer is set.
            val server = manager.openGattServer(context, callback) ?: return
            server.addService(createTimeService())
            gattServer = server
            Timber.i("Current time service started")
        } catch (e: SecurityException) {
            // A missing connect permission throws SecurityException here; it is logged, not
            // rethrown, and the server stays closed.
            Timber.w(e, "Current time service needs the Bluetooth connect permission")
        }
    }

    @Synchronized
    private fun closeServer() {
        // A reopened server starts with nobody subscribed, so clients must write the descriptor
        // again to get notifications.
        synchronized(subscribers) { subscribers.clear() }
        gattServer?.close()
        gattServer = null
    }

    private fun createTimeService(): BluetoothGattService {
        val service = BluetoothGattService(TIME_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val currentTime = BluetoothGattCharacteristic(
            CURRENT_TIME,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        currentTime.addDescriptor(
            BluetoothGattDescriptor(
                Constants.CLIENT_CHARACTERISTIC_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )
        val localTimeInfo = BluetoothGattCharacteristic(
            LOCAL_TIME_INFO,
            BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        service.addCharacteristic(currentTime)
        service.addCharacteristic(localTimeInfo)
        return service
    }

    /**
     * Exact Time 256 and adjust reason: year (uint16, little endian), month, day, hours, minutes,
     * seconds, day of week (1 = Monday ... 7 = Sunday), 1/256 fractions of a second, adjust reason.
     */
    private fun currentTime(adjustReason: Int): ByteArray {
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        // Calendar numbers Sunday 1 to Saturday 7; (d + 5) % 7 + 1 turns Sunday 1 into 7, Monday 2
        // into 1 and Saturday 7 into 6.
        val dayOfWeek = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        // Calendar months start at 0, hence the + 1; 500 ms gives 500 * 256 / 1000 = 128
        // fractions, and 999 ms gives 255, so the byte never overflows.
        return byteArrayOf(
            (year and 0xFF).toByte(),
            (year shr 8 and 0xFF).toByte(),
            (now.get(Calendar.MONTH) + 1).toByte(),
            now.get(Calendar.DAY_OF_MONTH).toByte(),
            now.get(Calendar.HOUR_OF_DAY).toByte(),
            now.get(Calendar.MINUTE).toByte(),
            now.get(Calendar.SECOND).toByte(),
            dayOfWeek.toByte(),
            (now.get(Calendar.MILLISECOND) * 256 / 1000).toByte(),
            adjustReason.toByte()
        )
    }

    /**
     * Time zone offset from UTC and daylight saving offset, both in 15-minute steps.
     */
    private fun localTimeInfo(): ByteArray {
        val zone = TimeZone.getDefault()
        val quarterHour = 15 * 60 * 1000
        // Integer division by 900 000 ms: UTC+05:30 has rawOffset 19 800 000, giving 22, and a
        // one-hour saving in daylight time gives 4, otherwise 0; a zone west of UTC gives a
        // negative byte.
        val dst = if (zone.inDaylightTime(java.util.Date())) zone.dstSavings / quarterHour else 0
        return byteArrayOf((zone.rawOffset / quarterHour).toByte(), dst.toByte())
    }

    @Suppress("DEPRECATION")
    private fun notifySubscribers(value: ByteArray) {
        val server = gattServer ?: return
        val characteristic = server.getService(TIME_SERVICE)?.getCharacteristic(CURRENT_TIME) ?: return
        // A copy taken under the lock, so a disconnect during the loop cannot change the set being
        // iterated.
        val devices = synchronized(subscribers) { subscribers.toList() }
        for (device in devices) {
            // The shared characteristic carries the value notifyCharacteristicChanged sends; false
            // asks for a notification rather than an indication.
            characteristic.setValue(value)
            server.notifyCharacteristicChanged(device, characteristic, false)
        }
    }

    private val callback = object : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            // Only a disconnect drops a device; after reconnecting it must write the descriptor
            // again to be notified.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized(subscribers) { subscribers.remove(device) }
            }
        }

        override fun onCharacteristicReadRequest(
            device: BluetoothDevice, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic
        ) {
            val value = when (characteristic.uuid) {
                CURRENT_TIME -> currentTime(ADJUST_NONE)
                LOCAL_TIME_INFO -> localTimeInfo()
                else -> null
            }
            respond(device, requestId, offset, value)
        }

        override fun onDescriptorReadRequest(
            device: BluetoothDevice, requestId: Int, offset: Int, descriptor: BluetoothGattDescriptor
        ) {
            // Answers with the asking device's own subscription state; any other descriptor gets a
            // failure through respond.
            val value = if (descriptor.uuid != Constants.CLIENT_CHARACTERISTIC_CONFIG_UUID) {
                null
            } else if (synchronized(subscribers) { subscribers.contains(device) }) {
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            } else {
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            }
            respond(device, requestId, offset, value)
        }

        override fun onDescriptorWriteRequest(
            device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray?
        ) {
            // Writes to other descriptors change nothing and are answered with failure.
            val known = descriptor.uuid == Constants.CLIENT_CHARACTERISTIC_CONFIG_UUID
            if (known) {
                synchronized(subscribers) {
                    // A null value fails both contentEquals checks, as does any other byte
                    // pattern, so the set stays as it is while the write is still answered with
                    // success.
                    if (value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        subscribers.add(device)
                    } else if (value.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                        subscribers.remove(device)
                    }
                }
            }
            if (responseNeeded) {
                val status = if (known) BluetoothGatt.GATT_SUCCESS else BluetoothGatt.GATT_FAILURE
                gattServer?.sendResponse(device, requestId, status, 0, null)
            }
        }
    }

    /**
     * Serves long reads in pieces: the client asks again with a growing offset and gets the tail
     * from there. For a 10-byte value, offset 4 returns bytes 4 to 9, offset 10 an empty array,
     * and offset 11 GATT_INVALID_OFFSET.
     */
    private fun respond(device: BluetoothDevice, requestId: Int, offset: Int, value: ByteArray?) {
        val server = gattServer ?: return
        when {
            value == null -> server.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, 0, null)
            offset > value.size -> server.sendResponse(device, requestId, BluetoothGatt.GATT_INVALID_OFFSET, 0, null)
            else -> server.sendResponse(
                device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value.copyOfRange(offset, value.size)
            )
        }
    }
}
