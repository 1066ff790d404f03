/*
 * Only measure does real work. It connects with ConnectionOptions(true), subscribes to heart rate
 * notifications and turns each one into a MeasureRecord wrapped in a Result. connect opens a link
 * and completes on its first emission, setup does nothing, and stopMeasure drops the link. Every
 * file, user and history read fails at once with UnSupportedOperation.
 */
package com.obvero.rpm.devices.device_api.holter.spovan

import android.content.Context

import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.glucose.ErrorMessage
import com.obvero.rpm.devices.device_api.holter.HolterEcgRecord
import com.obvero.rpm.devices.device_api.holter.IHolterDevice
import com.obvero.rpm.devices.device_api.holter.format.BloodPressureItem
import com.obvero.rpm.devices.device_api.holter.format.DailyCheckItem
import com.obvero.rpm.devices.device_api.holter.format.EcgInfo
import com.obvero.rpm.devices.device_api.holter.format.GlucoseItem
import com.obvero.rpm.devices.device_api.holter.format.SPO2Item
import com.obvero.rpm.devices.device_api.holter.format.TempItem
import com.obvero.rpm.devices.device_api.holter.format.UserInfo
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.exceptions.UnSupportedOperation
import com.obvero.rpm.helper.waitForFirstRecord
import com.obvero.rpm.helper.waitForNextRecord

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong

/**
 * Spovan HR03 chest strap, measured live on the Holter screen. The strap is read through the
 * standard Heart Rate Measurement characteristic, so each record carries the heart rate only; it
 * keeps no user files, so the file and history reads are not supported.
 */
class SpovanEcgApi(
    private val bleAdapter: BleAdapter,
    private val macAddress: String,
    private val mContext: Context
) : IHolterDevice {

    override fun supportedMethods(): List<DeviceMethod> = listOf(DeviceMethod.HOLT_ECG)

    override fun isConnectible(context: Context?, hwid: String, deviceName: String?): Observable<Boolean> {
        // The first scan match is connected, and each connection emission maps to true. A scan
        // that ends with no match errors through firstOrError.
        return bleAdapter.scanDeviceSync(hwid)
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapObservable { bleAdapter.connectToDevice(hwid, ConnectionOptions(false)) }
            .map { true }
    }

    override fun setup(): Completable = Completable.complete()

    override fun connect(deviceId: String): Completable {
        // Completes as soon as the first connection emission arrives; the link is not cancelled
        // here.
        return bleAdapter.connectToDevice(deviceId, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .ignoreElement()
    }

    /**
     * Each notification becomes one record spanning from the previous one to now. No notification
     * within 60 s, or a gap of more than 15 s, ends the stream with a no-signal result.
     */
    override fun measure(deviceId: String): Observable<Result<MeasureRecord>> {
        // Seeded with the time measure is called, so the first record spans from that moment to
        // its arrival.
        val lastEnd = AtomicLong(System.currentTimeMillis())
        return bleAdapter.connectToDevice(deviceId, ConnectionOptions(true))
            .subscribeOn(Schedulers.io())
            .doFinally { bleAdapter.tryCancelDeviceConnection(deviceId) }
            .flatMap { bleAdapter.setupNotification(deviceId, HEART_RATE_UUID) }
            .flatMap { it }
            .timeout(waitForFirstRecord(60), waitForNextRecord(15))
            .map { bytes ->
                val now = System.currentTimeMillis()
                val record = MeasureRecord.buildFromHolterMeasure()
                    .heartRate(heartRateOf(bytes))
                    .from(lastEnd.getAndSet(now))
                    .to(now)
                Result.response(record)
            }
            .onErrorResumeNext { e: Throwable ->
                if (e is TimeoutException) {
                    Observable.just(Result.error<MeasureRecord>(Exception(ErrorMessage.NO_SIGNAL_DETECTED.message)))
                } else {
                    Observable.error<Result<MeasureRecord>>(e)
                }
            }
    }

    /**
     * Cancels the connection to the constructor's macAddress, whatever deviceId measure was given.
     */
    override fun stopMeasure(): Completable =
        Completable.fromAction { bleAdapter.tryCancelDeviceConnection(macAddress) }

    /**
     * Each of these returns an error that fires on subscribe.
     */
    override fun syncUsers(): Single<UserInfo> = Single.error(UnSupportedOperation())

    override fun fetchTempData(id: String): Single<List<TempItem>> = Single.error(UnSupportedOperation())

    override fun fetchNibpData(id: String): Single<List<BloodPressureItem>> = Single.error(UnSupportedOperation())

    override fun fetchOxyData(id: String): Single<List<SPO2Item>> = Single.error(UnSupportedOperation())

    override fun fetchBloodGlucoseData(id: String): Single<List<GlucoseItem>> = Single.error(UnSupportedOperation())

    override fun fetchEcgRecorderFiles(id: String): Single<EcgInfo> = Single.error(UnSupportedOperation())

    override fun streamFile(fileName: String): Single<ByteArray> = Single.error(UnSupportedOperation())

    override fun syncUserEcg(id: String): Observable<HolterEcgRecord> = Observable.error(UnSupportedOperation())

    override fun fetchDailyCheckRecords(deviceId: String): Single<List<DailyCheckItem>> =
        Single.error(UnSupportedOperation())

    companion object {
        // The standard Heart Rate Measurement characteristic, 2A37.
        private val HEART_RATE_UUID: UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")

        /**
         * Flag bit 0 chooses a 16-bit (little-endian) or 8-bit heart rate right after the flags.
         */
        private fun heartRateOf(bytes: ByteArray): Int {
            // Example: flags 0x01 with bytes 0x2C 0x01 give 300, and flags 0x00 with 0x48 give 72.
            // A value too short for its format throws.
            return if (bytes[0].toInt() and 0x01 != 0) {
                (bytes[1].toInt() and 0xFF) or ((bytes[2].toInt() and 0xFF) shl 8)
            } else {
                bytes[1].toInt() and 0xFF
            }
        }
    }
}
