/*
 * Checks that the app's CurrentTimeService answers a device's read of the Current Time
 * characteristic with a time within five seconds of this machine's clock. AppWithBackend starts
 * the app process. The test broadcasts Bluetooth turning on, takes the service's static gattServer
 * by reflection, and then drives the shadow server's connection and read callbacks as the
 * Bluetooth stack would.
 */
package com.obvero.rpm.ble.time_service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothManager
import android.content.Intent
import com.obvero.rpm.AppWithBackend
import java.util.Calendar
import java.util.UUID
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A meter that connects to the phone's Current Time Service reads this machine's time. */
@RunWith(RobolectricTestRunner::class)
class CurrentTimeServiceTest {

    @get:Rule
    val app = AppWithBackend()

    @Test
    fun meterReadsThePhonesTime() {
        val context = RuntimeEnvironment.getApplication()
        // The user turns Bluetooth on, and Android tells the app.
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        adapter.enable()
        // Idling the main looper delivers this broadcast to the app's receiver, which leaves
        // gattServer set for the reflection below.
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        ShadowLooper.idleMainLooper()
        // gattServer is a static field, hence get(null). If the broadcast had not set it, the cast
        // would fail on null.
        val server = CurrentTimeService::class.java.getDeclaredField("gattServer")
            .apply { isAccessible = true }.get(null) as BluetoothGattServer

        // The meter connects and reads the Current Time characteristic, as the Bluetooth stack hands it to the server.
        val meter = adapter.getRemoteDevice("00:11:22:33:AA:BB")
        val shadow = shadowOf(server)
        // The meter is reported connected before the read, as a real connection comes before its
        // reads.
        shadow.notifyConnection(meter)
        val currentTime = server.getService(UUID.fromString("00001805-0000-1000-8000-00805f9b34fb"))
            .getCharacteristic(UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb"))
        // Request id 1 with offset 0 reads the value from its start. The service's reply lands in
        // the shadow's responses.
        shadow.gattServerCallback.onCharacteristicReadRequest(meter, 1, 0, currentTime)

        // Exact Time 256: year (little endian), month, day, hours, minutes, seconds.
        val v = shadow.responses.last().map { it.toInt() and 0xFF }
        // The year is the low byte plus the high byte shifted left by 8. The payload's month is
        // one-based while Calendar's is zero-based, hence v[2] - 1. Unset fields keep
        // getInstance's current values.
        val read = Calendar.getInstance().apply { set(v[0] or (v[1] shl 8), v[2] - 1, v[3], v[4], v[5], v[6]) }
        val skew = Math.abs(read.timeInMillis - Calendar.getInstance().timeInMillis)
        // Five seconds covers the time between the service's read and this check, as well as the
        // payload's whole-second resolution.
        assertTrue("the meter read ${read.time}", skew < 5_000)
    }
}
