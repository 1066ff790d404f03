/*
 * Drives one cuff over the shared BleAdapter. setup bonds, connects, writes the phone's clock and
 * disconnects. measureBloodPressure connects, writes the clock again, subscribes to the
 * measurement indications and turns each value into a result through the parser. Both paths cancel
 * the connection in doFinally, so it is closed on completion, error or dispose. A failed clock
 * write never stops either path.
 */
package com.obvero.rpm.devices.device_api.bp.and_651

import android.content.Context

import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.devices.device_api.bp.AndesfitBPData
import com.obvero.rpm.devices.device_api.bp.IAndesfitBP
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.obvero.rpm.helper.waitForFirstRecord
import com.obvero.rpm.helper.waitForNextRecord

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * A&D UA-651 BLE cuff. It sends its readings as indications of the standard Blood Pressure
 * Measurement characteristic after connecting, then drops the link.
 */
class AND651Bpm(
    private val bleAdapter: BleAdapter,
    private val macAddress: String,
    private val mContext: Context
) : IAndesfitBP {

    override fun supportedMethods(): List<DeviceMethod> =
        listOf(DeviceMethod.BLOOD_PRESSURE_ADVANCED, DeviceMethod.MANUAL_INPUT)

    override fun isConnectible(context: Context?, hwid: String, deviceName: String?): Observable<Boolean> {
        // Only the first scan match is used, and every connection emission maps to true. A scan
        // that ends without a match errors through firstOrError.
        return bleAdapter.scanDeviceSync(hwid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapObservable { bleAdapter.connectToDevice(hwid, ConnectionOptions(false)) }
            .map { true }
    }

    /**
     * The cuff must be bonded before it accepts the clock write.
     */
    override fun setup(): Completable {
        // If bonding fails, andThen never subscribes to the connection, so the error reaches the
        // caller. defer opens the connection only after bonding has completed.
        return BondingHelper.bondWithDevice(mContext, bleAdapter.getBluetoothDevice(macAddress), 10L, TimeUnit.SECONDS)
            .andThen(Completable.defer {
                bleAdapter.connectToDevice(macAddress, ConnectionOptions(false))
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle { setupDateTime().onErrorReturnItem(false) }
                    .doFinally { bleAdapter.tryCancelDeviceConnection(macAddress) }
                    .firstOrError()
                    .ignoreElement()
            })
    }

    /**
     * Emits one result per stored reading. Once a reading has arrived, a pause longer than the next
     * record wait or the cuff dropping the link ends the stream normally.
     */
    override fun measureBloodPressure(sessionStartTime: Long): Observable<AndesfitBPData> {
        val received = AtomicBoolean(false)
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(true))
            .subscribeOn(Schedulers.io())
            .doFinally { bleAdapter.tryCancelDeviceConnection(macAddress) }
            .flatMapSingle { setupDateTime().onErrorReturnItem(false) }
            .flatMap { bleAdapter.setupIndication(macAddress, BPM_UUID) }
            .flatMap { it }
            .timeout(waitForFirstRecord(FIRST_RECORD_SECONDS), waitForNextRecord(NEXT_RECORD_SECONDS))
            .doOnNext { received.set(true) }
            .map { AND651DataParser.parse(it).toResult() }
            .onErrorResumeNext { e: Throwable ->
                Timber.i("AND651 stream ended: %s", e.toString())
                // Before the first value, every error reaches the subscriber, including the
                // first-record timeout. After it, any error ends the stream normally. received is
                // set before parsing, so a parser failure also counts as coming after a value.
                if (received.get()) Observable.empty<AndesfitBPData>() else Observable.error<AndesfitBPData>(e)
            }
    }

    private fun setupDateTime(): Single<Boolean> {
        // Calendar.getInstance reads the phone's clock and time zone on each call, so the cuff
        // gets the current local time.
        return bleAdapter.writeCharacteristicForDevice(macAddress, DATE_TIME_UUID, dateTimeCommand(Calendar.getInstance()))
            .subscribeOn(Schedulers.io())
            .map { true }
    }

    companion object {
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"
        /**
         * Seconds given to the timeout helpers: the wait for the first indication and the allowed
         * gap between later ones.
         */
        private const val FIRST_RECORD_SECONDS = 60L
        private const val NEXT_RECORD_SECONDS = 5L

        /**
         * BASE_UUID expands a 16-bit id into the Bluetooth base UUID. 2A35 and 2A08 are the
         * standard Blood Pressure Measurement and Date Time characteristics.
         */
        private val BPM_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2A35"))
        private val DATE_TIME_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2A08"))

        // Year as little-endian 16-bit value, then month, day, hour, minute, second
        private fun dateTimeCommand(calendar: Calendar) = byteArrayOf(
            (calendar[Calendar.YEAR] and 0xFF).toByte(),
            (calendar[Calendar.YEAR] shr 8).toByte(),
            (calendar[Calendar.MONTH] + 1).toByte(),
            calendar[Calendar.DATE].toByte(),
            calendar[Calendar.HOUR_OF_DAY].toByte(),
            calendar[Calendar.MINUTE].toByte(),
            calendar[Calendar.SECOND].toByte()
        )
    }
}
