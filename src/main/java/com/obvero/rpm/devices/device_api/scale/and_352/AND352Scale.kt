/*
 * Drives one scale over Bluetooth LE by MAC address, with a setup phase that bonds and writes the
 * clock, then a measuring session that streams parsed weight readings. Each operation opens its
 * own connection through the shared BleAdapter, and setup and measuring cancel it in doFinally
 * when their stream ends. Both phases write the current local time in the same seven-byte layout
 * from dateTimeCommand. Measuring does not bond itself; only setup calls bond. Indication packets
 * are each mapped to a Result, so a bad packet becomes an error item rather than ending the
 * stream.
 */
package com.obvero.rpm.devices.device_api.scale.and_352

import android.content.Context

import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.scale.IScaleDevice
import com.obvero.rpm.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.exceptions.ScaleStepOffException
import com.obvero.rpm.exceptions.ble.BleError
import com.obvero.rpm.exceptions.ble.BleErrorCode
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import timber.log.Timber

/**
 * Fields are fixed at construction; each public method builds a new Rx chain against macAddress.
 */
class AND352Scale(private val bleAdapter: BleAdapter,
                   private val macAddress: String,
                   private val mContext: Context) : IScaleDevice {

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.BODY_WEIGHT_ADVANCED, DeviceMethod.MANUAL_INPUT)
    }

    /**
     * If the scan completes without a hit, firstOrError fails the stream; otherwise it emits true
     * per connection emission and never emits false.
     */
    override fun isConnectible(context: Context?, hwid: String, deviceName: String?): Observable<Boolean> {
        return bleAdapter.scanDeviceSync(hwid)
                .subscribeOn(Schedulers.io())
                .firstOrError()
                .flatMapObservable {
                    // Connects by hwid rather than macAddress, so this can probe a device other
                    // than the one this instance drives.
                    bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
                }
                .map { true }
    }

    private fun bond(): Completable {
        val bluetoothDevice: RxBleDevice = bleAdapter.getBluetoothDevice(macAddress)
        // BondingHelper receives 10 seconds as its time argument; the returned Completable decides
        // setup's first step.
        return BondingHelper.bondWithDevice(mContext, bluetoothDevice, 10L, TimeUnit.SECONDS)
    }

    /**
     * Bonds first and only then connects; the clock write's outcome is discarded, so setup
     * completes even when that write fails.
     */
    override fun setup(): Completable {
        return bond()
                .andThen (Completable.defer {
                    // Inside defer, so connectToDevice is called only after bonding completes, not
                    // when setup() assembles the chain.
                    bleAdapter.connectToDevice(macAddress, ConnectionOptions(false))
                            .subscribeOn(Schedulers.io())
                            .flatMapSingle {
                                // Runs per connection emission; onErrorReturnItem turns a failed
                                // write into an empty array so it cannot fail setup.
                                bleAdapter.writeCharacteristicForDevice(macAddress, DATE_TIME_UUID, dateTimeCommand(Calendar.getInstance()))
                                        .onErrorReturnItem(ByteArray(0))
                            }
                            .doFinally {
                                // Cancels on success, error or disposal; firstOrError below
                                // disposes upstream after the first write outcome, which triggers
                                // this.
                                bleAdapter.tryCancelDeviceConnection(macAddress)
                            }
                            .firstOrError()
                            .flatMapCompletable { Completable.complete() }
                })
    }

    /**
     * Emits one Result per indication packet until the connection ends; parse failures become
     * Result.error items, while BLE errors end the stream.
     */
    override fun measureBodyWeightAdvanced(startTime: Long, isMetric: Boolean): Observable<Result<ScaleResponse>> {
        return bleAdapter.connectToDevice(macAddress, ConnectionOptions(true, 60000L))
                .subscribeOn(Schedulers.io())
                .doFinally { bleAdapter.tryCancelDeviceConnection(macAddress) }
                .flatMapSingle { setupDateTime() }
                .flatMap { bleAdapter.setupIndication(macAddress, WEIGHT_UUID) }
                .flatMap { it }
                .map {
                    try {
                        Timber.i("MeasureBodyWeight bytes %s", StringHelper.arrToHexStr(it))
                        // parse may throw; the catch below turns that into an error item so later
                        // packets are still handled.
                        val response = DataParser.parse(it)
                        // A reading taken well before the measurement started is not treated as current
                        val isStable = when {
                            // Stale only when at least 10000 before startTime: with startTime
                            // 50000, timestamp 39000 is stale, while 45000 and 70000 count as
                            // current.
                            abs(response.timestamp - startTime) >= 10000 && response.timestamp <= startTime -> {
                                false
                            }
                            else -> {
                                Timber.i("timestamp %d init %d", response.timestamp, startTime)
                                true
                            }
                        }
                        // Builds the ScaleResponse wrapped below, with the freshness decision
                        // passed in.
                        val result = response.toResult(isStable)
                        Timber.i("Response received %f", result.weight)
                        Result.response(result)
                    } catch (ex: Exception) {
                        Timber.e(ex)
                        // The cause is only logged; callers see a generic message.
                        Result.error(RuntimeException("Trouble when parsing data"))
                    }
                }
                .onErrorResumeNext { ex: Throwable ->
                    if (ex is BleError && ex.errorCode == BleErrorCode.OperationTimedOut) {
                        // An adapter timeout here is reported as ScaleStepOffException; any other
                        // error passes through unchanged.
                        Observable.error(ScaleStepOffException())
                    } else {
                        Observable.error(ex)
                    }
                }
    }

    /**
     * Calendar.MONTH is zero-based, so January (0) is sent as 1; toByte keeps only the low 8 bits,
     * which is why the year also needs its shr 8 byte.
     */
    companion object {

        /**
         * Pattern for 16-bit Bluetooth ids, where %s takes four hex digits.
         */
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"

        /**
         * Formats to 00002A08-0000-1000-8000-00805f9b34fb.
         */
        private val DATE_TIME_UUID: UUID = UUID.fromString(String.format(BASE_UUID, "2A08"))

        /**
         * Full 128-bit id, not built from BASE_UUID.
         */
        private val WEIGHT_UUID: UUID = UUID.fromString("23434101-1fe4-1eff-80cb-00ff78297d8b")

        // Year as little-endian 16-bit value, then month, day, hour, minute, second
        private fun dateTimeCommand(calendar: Calendar) =
                byteArrayOf(
                        (calendar[Calendar.YEAR] and 0xFF).toByte(),
                        (calendar[Calendar.YEAR] shr 8).toByte(),
                        (calendar[Calendar.MONTH] + 1).toByte(),
                        (calendar[Calendar.DATE]).toByte(),
                        (calendar[Calendar.HOUR_OF_DAY]).toByte(),
                        (calendar[Calendar.MINUTE]).toByte(),
                        (calendar[Calendar.SECOND]).toByte()
                )
    }

    /**
     * Unlike the write in setup, a failure here is not swallowed and errors the measuring stream;
     * mapping to true lets flatMapSingle wait for the write before indications are set up.
     */
    private fun setupDateTime(): Single<Boolean> {

        return bleAdapter.writeCharacteristicForDevice(macAddress, DATE_TIME_UUID, dateTimeCommand(Calendar.getInstance()))
                .subscribeOn(Schedulers.io())
                .map { true }
    }
}
