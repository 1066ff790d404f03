/*
 * Drives a Bluetooth LE thermometer at a fixed MAC address through BleAdapter. isConnectible scans
 * for a hardware id and then connects. setup connects and writes the current local time.
 * measureBodyTemperature holds a connection open, subscribes to indications and turns each packet
 * into a Result. The time is built by dateTimeCommand and is written both in setup and, without
 * waiting, during measurement.
 */
package com.obvero.rpm.devices.device_api.thermometer.and_201

import android.content.Context

import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.data.model.MeasureResult
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.thermometer.ErrorMessage
import com.obvero.rpm.devices.device_api.thermometer.IThermoDevice
import com.obvero.rpm.devices.device_method.DeviceMethod

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

import timber.log.Timber

class AND201Thermo(val bleAdapter: BleAdapter, val macAddress: String) : IThermoDevice {

    companion object {
        /**
         * Standard Bluetooth base UUID; %s takes a four-hex-digit short id, so "2A08" yields
         * 00002A08-0000-1000-8000-00805f9b34fb.
         */
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"

        private val TX_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2A9D"))
        private val DATE_TIME_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2A08"))
    }

    override fun supportedMethods(): List<DeviceMethod> =
        listOf(DeviceMethod.BODY_TEMPERATURE_ADVANCED, DeviceMethod.MANUAL_INPUT)

    override fun isConnectible(context: Context?, hwid: String, deviceName: String?): Observable<Boolean> {
        // Only the first scan result is used; a scan that ends empty makes firstOrError fail, and
        // errors reach the caller instead of becoming false.
        return bleAdapter.scanDeviceSync(hwid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapObservable {
                bleAdapter.connectToDevice(hwid, connectionOptions = ConnectionOptions(false))
            }
            .map { true }
    }

    /**
     * A failed time write is swallowed as an empty array so it does not fail setup; ignoreElements
     * leaves only the connection's completion or error.
     */
    override fun setup(): Completable {
        return bleAdapter.connectToDevice(macAddress, connectionOptions = ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .flatMapSingle { device ->
                // Synchronizes the time to the device

                bleAdapter.writeCharacteristicForDevice(
                    macAddress,
                    DATE_TIME_UUID,
                    dateTimeCommand(Calendar.getInstance())
                ).onErrorReturnItem(ByteArray(0))
            }
            .ignoreElements()
    }

    override fun measureBodyTemperature(): Observable<Result<MeasureResult>> {
        return bleAdapter.connectToDevice(macAddress, connectionOptions = ConnectionOptions(true))
            .subscribeOn(Schedulers.io())
            .doFinally {
                bleAdapter.tryCancelDeviceConnection(macAddress)
            }
            .flatMap { device -> bleAdapter.setupIndication(macAddress, TX_UUID) }
            .doOnNext {
                // Starts a time sync, without waiting, each time an indication stream is ready;
                // the next flatMap flattens it into single packets.
                trySetUpTimeAsync()
            }
            .flatMap { it }
            .map {
                // A packet that fails to parse becomes an error Result instead of ending the
                // stream, so later readings still arrive.
                try {
                    val response = AND201DataParser.parse(bytes = it)
                    Result.response(response.toResult())
                } catch (e: Exception) {
                    Result.error(RuntimeException(ErrorMessage.UN_EXP.message))
                }
            }
    }

    /**
     * Year goes low byte first, and Calendar's zero-based month is shifted to 1–12; the other
     * fields are one byte each.
     */
    private fun dateTimeCommand(calendar: Calendar) = byteArrayOf(
        calendar.get(Calendar.YEAR).and(0xFF).toByte(), // year low byte
        calendar.get(Calendar.YEAR).shr(8).toByte(), // year high byte
        (calendar.get(Calendar.MONTH) + 1).toByte(), // January = 0
        calendar.get(Calendar.DATE).toByte(),
        calendar.get(Calendar.HOUR_OF_DAY).toByte(),
        calendar.get(Calendar.MINUTE).toByte(),
        calendar.get(Calendar.SECOND).toByte()
    )

    /**
     * The subscription is not kept, the write is cut off after 10 seconds, and the outcome is only
     * logged.
     */
    private fun trySetUpTimeAsync() {
        setupDateTime()
            .subscribeOn(Schedulers.io())
            .timeout(10, TimeUnit.SECONDS)
            .subscribe { _, e ->
                Timber.d("Bpm setup time success=${e == null}")
            }
    }

    private fun setupDateTime() =
        bleAdapter.writeCharacteristicForDevice(
            macAddress,
            DATE_TIME_UUID,
            dateTimeCommand(Calendar.getInstance())
        )
            .subscribeOn(Schedulers.io())
            .map {
                true
            }
}
