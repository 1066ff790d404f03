/*
 * Streams SpO2 readings from a Bluetooth LE pulse oximeter as Result values. measureOxySaturation
 * connects to mMacAddress and subscribes to UUID_CHARACTER_RECEIVE. It passes each notification to
 * bytesToMeasureResult, which splits it into five-byte frames, decodes them through
 * BerryMedSPO2Data and stamps them on a synthetic timeline. That timeline is kept in two atomics
 * created anew for each measurement call.
 */
package com.obvero.rpm.devices.device_api.spo2.berrymed

import android.content.Context
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.spo2.ErrorMessage
import com.obvero.rpm.devices.device_api.spo2.ISPO2Device
import com.obvero.rpm.devices.device_api.spo2.OxygenRecord
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.exceptions.TimeOutException
import com.obvero.rpm.helper.bluetooth.IDLBluetoothHelper
import com.obvero.rpm.helper.waitForFirstRecord
import com.obvero.rpm.helper.waitForNextRecord
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import timber.log.Timber

class BerrySPO2(var mContext: Context, var mMacAddress: String): ISPO2Device {

    var rxBleClient: RxBleClient = RxBleClient.create(mContext)
    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(DeviceMethod.OXY_SATURATION_ADVANCED, DeviceMethod.MANUAL_INPUT)
    }

    /**
     * Every item from the helper's setup maps to true, and setup errors reach the subscriber
     * unchanged.
     */
    override fun isConnectible(context: Context, hwid: String, deviceName: String): Observable<Boolean> {
        return IDLBluetoothHelper.setupDevice(context,hwid)
            .subscribeOn(Schedulers.io()).toObservable().map { true }
    }

    override fun setup() = Completable.complete()!!

    override fun measureOxySaturation(): Observable<Result<OxygenRecord>> {

        val device = rxBleClient.getBleDevice(mMacAddress)
        // These are created on each call, so every measurement restarts its timeline. ab marks the
        // first packet and al holds the start time for the next packet.
        val ab = AtomicBoolean(true)
        val al = AtomicLong(System.currentTimeMillis())
        val spo = this

        return device.establishConnection(true).subscribeOn(Schedulers.io())
            .flatMap { rxBleConnection -> rxBleConnection.setupNotification(UUID_CHARACTER_RECEIVE) }
            .flatMap { notificationObservable -> notificationObservable }
            .timeout(waitForFirstRecord(120), waitForNextRecord(15))
            .map { byteArrays -> spo.bytesToMeasureResult(byteArrays, al, ab) }
            .flatMap { Observable.fromIterable(it) }
            .onErrorResumeNext { throwable: Throwable ->
                Timber.i("throwable: %s", throwable.message)
                // A TimeOutException ends the stream with one NO_SIGNAL_DETECTED error Result
                // instead of an error. Other failures still terminate the stream.
                when(throwable){
                    is TimeOutException -> Observable.just(Result.error(Exception(ErrorMessage.NO_SIGNAL_DETECTED.message)))
                    else -> Observable.error<Result<OxygenRecord>>(throwable)
                }
            }
    }


    private fun bytesToMeasureResult(bytes: ByteArray, atomicStartTime: AtomicLong, firstPacket: AtomicBoolean): MutableList<Result<OxygenRecord>> {

        val list = mutableListOf<Result<OxygenRecord>>()

        var get =  atomicStartTime.get()
        val currentTimeMillis = System.currentTimeMillis()
        // The packet's nominal span is 10 ms per complete frame, and trailing bytes past a
        // multiple of five are ignored.
        val l = (bytes.size / 5).toLong() * 10

        // The start is re-anchored to now minus the span on the first packet that has frames, and
        // whenever the stored start is more than 400 ms old. For example, four frames in the first
        // packet give start = now - 40.
        if (bytes.size / 5 > 0 && firstPacket.get()) {
            get = currentTimeMillis - l
            firstPacket.set(false)
        } else if (currentTimeMillis - get > 400L) {
            get = currentTimeMillis - l
        }
        val currentTimeAutosetToBeReachedInMs = get + l

        val currentTimeRealTimeInMs = currentTimeMillis

        // Stretch the per-frame interval when the timeline falls behind real time
        val timeDiff = currentTimeRealTimeInMs - currentTimeAutosetToBeReachedInMs
        // For example, a stored start of now - 100 with four frames gives a target of now - 60.
        // That is a lag of 60 ms, so frames are spaced 11 ms apart and the next start becomes now
        // - 56.
        val adjustedTime: Long = if (timeDiff > 30L) {
            11L
        } else {
            10L
        }

        atomicStartTime.set(get + (bytes.size/5) * adjustedTime)

        var i = 0
        while (i < bytes.size / 5) {
            val bs = ByteArray(5)
            System.arraycopy(bytes, i *5, bs, 0, 5)
            val data = BerryMedSPO2Data(bs)

            if (data.isValidFrame) {
                // All records in a packet share the packet start as from, while to grows by one
                // interval per frame index.
                val record = OxygenRecord(data, get, get + i * adjustedTime)

                if (isValid(record)) {

                    list.add(Result.response(record))
                }
                else {
                    list.add(Result.error(Exception(ErrorMessage.WAITING_FOR_DATA.message)))
                }
            }

            else if (data.isNoFinger) {
                list.add(Result.error(Exception(ErrorMessage.FINGER_NOT_DETECTED.message)))
            }
            else if (data.noSignalFlag) {
                list.add(Result.error(Exception(ErrorMessage.NO_SIGNAL_DETECTED.message)))
            }
            else if (data.probeUnplugFlag) {
                list.add(Result.error(Exception(ErrorMessage.PROBE_UNPLUGGED.message)))
            }
            else {
                list.add(Result.error(Exception(ErrorMessage.INVALID_DATA_RECEIVED.message)))
            }

            i++
        }

        return list
    }

    fun isValid(measureResult: OxygenRecord): Boolean {
        // A heart rate of 255 or an SpO2 of 127 is reported as waiting for data, not as a reading.
        return !(measureResult.heartRate == 255 || measureResult.oxy == 127)
    }


    companion object {

        val UUID_CHARACTER_RECEIVE: UUID =
            UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616")
    }
}
