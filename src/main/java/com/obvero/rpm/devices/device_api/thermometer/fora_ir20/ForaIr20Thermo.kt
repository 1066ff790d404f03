/*
 * Talks to a BLE thermometer through BleAdapter in three flows. setup bonds, connects and writes
 * the clock. measure subscribes to indications on the standard 2A1C characteristic and parses each
 * one. sync connects, writes the clock, enables notifications on the vendor characteristic and
 * collects stored records. Notification bytes reach getAllReading only through the shared
 * publishSubject, so notifications must be set up before records are requested. Most flows end
 * with afterMeasureAsync, a detached chain that writes the clock again, sends a turn-off command
 * and drops the connection.
 */
package com.obvero.rpm.devices.device_api.thermometer.fora_ir20

import android.content.Context

import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.data.model.MeasureResult
import com.obvero.rpm.data.model.MeasureResultType
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.thermometer.ErrorMessage
import com.obvero.rpm.devices.device_api.thermometer.IForaThermoDevice
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.polidea.rxandroidble2.NotificationSetupMode

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import timber.log.Timber

class ForaIr20Thermo(
        val bleAdapter: BleAdapter, val macAddress: String, private val mContext: Context
) : IForaThermoDevice {
    companion object {
        const val TAG = "Fora"
        /**
         * BASE_HEALTH_UUID is the Bluetooth SIG base UUID, and 2A1C is the standard Temperature
         * Measurement characteristic; the const vals declared below are compile-time constants, so
         * using them before their declaration is fine.
         */
        private val TX_UUID: UUID = UUID.fromString(String.format(BASE_HEALTH_UUID, "2A1C"))
        private val FORA_UUID: UUID = UUID.fromString(String.format(BASE_FORA_UUID, "1524"))
        /**
         * The %s takes a 16-bit id, so "1524" yields 00001524-1212-efde-1523-785feabcd123.
         */
        private const val BASE_FORA_UUID = "0000%s-1212-efde-1523-785feabcd123"
        private const val BASE_HEALTH_UUID = "0000%s-0000-1000-8000-00805f9b34fb"
    }

    /**
     * A hot subject that is never completed: setupNotification pushes into it and getAllReading
     * reads from it, so frames emitted while nobody is subscribed are dropped.
     */
    private val publishSubject = PublishSubject.create<ByteArray>()
    override fun supportedMethods() = listOf(
            DeviceMethod.BODY_TEMPERATURE_ADVANCED,
            DeviceMethod.BODY_TEMPERATURE_SYNC,
            DeviceMethod.MANUAL_INPUT
    )

    /**
     * Scans for the hwid, takes the first scan hit (an empty scan gives NoSuchElementException),
     * then connects and maps every connection emission to true; a scan or connect failure arrives
     * as an error, not as false.
     */
    override fun isConnectible(context: Context?, hwid: String, deviceName: String?): Observable<Boolean> {
        return bleAdapter.scanDeviceSync(hwid).subscribeOn(Schedulers.io()).firstOrError().flatMapObservable {
            bleAdapter.connectToDevice(hwid, ConnectionOptions(false))
        }.map {
            true
        }
    }

    private fun bond(): Completable {
        val bleDevice = bleAdapter.getBluetoothDevice(macAddress)
        // Bonding has a 10-second timeout.
        return BondingHelper.bondWithDevice(mContext, bleDevice, 10L, TimeUnit.SECONDS)
    }

    override fun setup(): Completable {
        // The defer makes the connection start only after bonding completes.
        return bond().subscribeOn(Schedulers.io()).andThen(Completable.defer {
            this.bleAdapter.connectToDevice(this.macAddress, ConnectionOptions(false))
                    .subscribeOn(Schedulers.io()).flatMapSingle {
                        // set up
                        setupDateTime()
                    }.doFinally {
                        // disconnect
                        this.bleAdapter.tryCancelDeviceConnection(this.macAddress)
                    }.firstOrError().flatMapCompletable {
                        Completable.complete()
                    }
        })
    }

    /**
     * Takes the first live measurement. If it is an error Result, that Result is returned alone.
     * Otherwise history is synced, and each history item that compareWithTemperature matches is
     * replaced by the live Result; the others are wrapped as HISTORY. For example, a live reading
     * plus a history of [matching item, other item] gives [live Result, HISTORY other].
     */
    private fun measureAndSync(): Single<List<Result<MeasureResult>>> {
        Timber.tag(TAG).i("measureAndSync START")
        return this.measure(false).firstOrError().map { it ->
            Timber.tag(TAG).i("measureAndSync RESULT =  --> ${it.response()}")
            it
        }.flatMap { result ->
            Timber.tag(TAG).i("measureAndSync SYCN --> START")
            if (result.isError) {
                Single.just(listOf(result))
            } else {
                // Both measure and sync get false here, so the device is shut down only once,
                // after both steps, in doOnSuccess below.
                this.sync(false).map {
                    it.map { item ->
                        if (result.response()?.compareWithTemperature(item) == true) {
                            Timber.tag(TAG).i("measureAndSync COMPARE result=${result.response()}  ==? $item")
                            result
                        } else {
                            Result.response(
                                    MeasureResult(
                                            bodyTemperature = item, type = MeasureResultType.HISTORY
                                    )
                            )
                        }
                    }
                }
            }
        }.doOnSuccess {
            afterMeasureAsync()
        }
    }

    override fun measureBodyTemperature(): Observable<Result<MeasureResult>> {
        Timber.i("measureBodyTemperature START")
        return measureAndSync().flatMapObservable {
            Observable.fromIterable(it)
        }
    }

    /**
     * Fire-and-forget: the subscription is not kept, so it cannot be cancelled, and its errors are
     * only logged. The clock write runs first, then turn-off; doFinally cancels the connection
     * either way.
     */
    private fun afterMeasureAsync() {
        Timber.i("afterMeasureAsync")
        setupDateTime().subscribeOn(Schedulers.io()).flatMap {
            turnOffDevice()
        }.doFinally {
            this.bleAdapter.tryCancelDeviceConnection(this.macAddress)
        }.subscribe({
            Timber.tag(TAG).d("afterMeasureAsync success=")
        }, {
            Timber.tag(TAG).e("afterMeasureAsync error")
        })
    }

    override fun syncHistoryData(): Single<List<BodyTemperature?>> {
        return this.sync()
    }

    private fun measure(isTurnOffAfterSync: Boolean = true): Observable<Result<MeasureResult>> {
        return this.bleAdapter.connectToDevice(macAddress, ConnectionOptions(true, 60000L))
                .subscribeOn(Schedulers.io()).flatMap {
                    // subscribe to temperature indications
                    bleAdapter.setupIndication(macAddress, TX_UUID)
                }.doOnNext {
                    // Runs when indications are set up, before any reading arrives, and only if
                    // the flag is true.
                    if (isTurnOffAfterSync) this.afterMeasureAsync()
                }.flatMap {
                    it

                }.map {
                    Timber.tag(TAG).d("Temperature received = ${StringHelper.arrToHexStr(it)}")
                    // Failures become error Result values rather than stream errors, so one bad
                    // frame does not end the indication stream.
                    try {
                        val result = ForaIr20DataParser.parse2A1C(it)
                        if (result.validate()) Result.response(result.toResult())
                        else Result.error(RuntimeException(ErrorMessage.NO_SIGNAL_DETECTED.message))
                    } catch (e: Exception) {
                        Result.error(RuntimeException(ErrorMessage.UN_EXP.message))
                    }
                }
    }

    /**
     * The steps run in this order: connect, write the clock, enable notifications, then collect
     * records. doOnError cancels the connection. A TimeoutException is turned into the no-signal
     * message, and other errors pass through unchanged.
     */
    private fun sync(isTurnOffAfterSync: Boolean = true): Single<List<BodyTemperature?>> {
        return this.bleAdapter.connectToDevice(macAddress, ConnectionOptions(true, 60000L))
                .subscribeOn(Schedulers.io()).firstOrError().flatMap {
                    this.setupDateTime()
                }.flatMap {
                    this.setupNotification()
                }.flatMap {
                    this.getAllReading()
                }.doOnError {
                    this.bleAdapter.tryCancelDeviceConnection(macAddress)
                }.doOnSuccess { if (isTurnOffAfterSync) this.afterMeasureAsync() }.onErrorResumeNext { throwable ->
                    Timber.tag(TAG).d("syncHistoryData error: %s", throwable.message)
                    if (throwable is TimeoutException) {
                        Single.error(Exception(ErrorMessage.NO_SIGNAL_DETECTED.message))
                    } else {
                        Single.error(throwable)
                    }
                }
    }

    /**
     * The CompositeDisposable is created once per call, outside Single.create, so it is shared if
     * the returned Single is subscribed more than once. The Single succeeds on whichever comes
     * first: all counted records, a 0x50 frame, or the 60-second fallback with whatever was
     * collected. Later onSuccess calls are ignored by the emitter.
     */
    private fun getAllReading(): Single<List<BodyTemperature?>> {
        Timber.tag(TAG).i("getAllReading")
        val compositeDisposable = CompositeDisposable()
        return Single.create { emitter ->
            val readings = mutableListOf<BodyTemperature?>()
            // -1 means the count is not known yet, which keeps the completion check below from
            // firing before the 0x2b reply.
            var countStorage = -1
            var sentReading = false
            var timeContext: ForaIr20DataParser.TimeContext? = null
            var tempContext: ForaIr20DataParser.TemperatureContext? = null
            compositeDisposable.add(Single.just(1).subscribeOn(Schedulers.io()).delay(60, TimeUnit.SECONDS).subscribe { _, _ ->
                if (!emitter.isDisposed) emitter.onSuccess(readings)
            })
            // merge subscribes to the subject before the action writes the count request, so the
            // reply cannot slip past.
            compositeDisposable.add(publishSubject.mergeWith(Completable.fromAction {
                // First, get number of storage
                this.writeReadNumberStorage(compositeDisposable)
            }).filter {
                // The filter is used only for its side effects; byte 1 of each frame selects the
                // command.
                val cmd = it[1]
                Timber.tag(TAG).i("getAllReading ${StringHelper.arrToHexStr(it)} - cmd: ${StringHelper.byteToString(cmd)}")
                when (cmd) {
                    (0x2b).toByte() -> {
                        // num of storage
                        countStorage = ForaIr20DataParser.parse2bCmd(it)
                        // begin with sync reading data
                        Timber.tag(TAG).i("count of reading = $countStorage")
                        this.writeComboReadSyncData(compositeDisposable, countStorage)
                        sentReading = true
                    }
                    (0x25).toByte() -> {
                        timeContext = ForaIr20DataParser.parse25Cmd(it)
                    }
                    (0x26).toByte() -> {
                        tempContext = ForaIr20DataParser.parse26Cmd(it)
                    }
                }

                // A reading needs both a 0x25 and a 0x26 frame; both are reset after use, so each
                // pair yields exactly one reading.
                if (timeContext != null && tempContext != null) {
                    Timber.tag(TAG).i("getAllReading tempContext: ${tempContext?.objectTemp} - " + "timeContext=${timeContext?.isFahrenheit}, ${timeContext?.timestamp}")
                    readings.add(ForaThermoResponse(tempContext!!.objectTemp, timeContext!!.isFahrenheit,
                            timeContext!!.timestamp, timeContext!!.measureType
                    ).toBodyTemperature())

                    timeContext = null
                    tempContext = null
                }

                // For example, a count of 3 succeeds after the third pair. A count of 0 succeeds
                // on the 0x2b frame itself, because 0 >= 0.
                if (countStorage != -1 && readings.size >= countStorage) {
                    emitter.onSuccess(readings)
                }

                // When turn off device
                if (cmd == 0x50.toByte()) {
                    Timber.tag(TAG).i("Let END here when turn off device")
                    emitter.onSuccess(readings)
                }

                return@filter true
            }.subscribe({
            }, {
                emitter.onError(it)
            }))

            // The emitter runs this on success, error or disposal, so clearing here also stops the
            // timer, the subject subscription and any record writes still pending.
            emitter.setCancellable {
                compositeDisposable.clear()
            }
        }
    }

    private fun setupNotification(): Single<Boolean> {
        Timber.tag(TAG).i("setupNotification START")
        // The Single succeeds once the notifications are listened to (an answer to the next write
        // that came before would be lost), while the inner subscription
        // keeps forwarding every notification into publishSubject; cancelling the Single does not
        // dispose that inner subscription.
        return Single.create {
            this.bleAdapter.setupNotification(macAddress, FORA_UUID, NotificationSetupMode.QUICK_SETUP)
                    .subscribeOn(Schedulers.io()).doOnNext {
                        Timber.tag(TAG).i("setupNotification success")
                    }.flatMap { notifications ->
                        Observable.merge(notifications, Completable.fromAction { it.onSuccess(true) }.toObservable<ByteArray>())
                    }.subscribe({
                        this.publishSubject.onNext(it)
                    }, { error -> it.onError(error) })

            it.setCancellable {
                Timber.tag(TAG).i("cancel listeners")
            }
        }
    }

    /**
     * Calendar.getInstance() is read at each call, so every write carries the current local time;
     * the reply is logged and replaced by true.
     */
    private fun setupDateTime(): Single<Boolean> {
        return this.bleAdapter.writeCharacteristicForDevice(
                macAddress, FORA_UUID, ForaIr20Command.dateTimeCommand(Calendar.getInstance())
        ).subscribeOn(Schedulers.io()).doOnError {
            Timber.tag(TAG).e(it, "error when writeCharacteristicForDevice")
        }.map {
            Timber.tag(TAG).i("setupDateTime and received ${StringHelper.arrToHexStr(it)}")
            true
        }
    }

    private fun readNumberStorage(): Single<ByteArray> {
        return this.bleAdapter.writeCharacteristicForDevice(
                macAddress, FORA_UUID, ForaIr20Command.readNumberOfStorageCommand()
        ).subscribeOn(Schedulers.io())
    }

    /**
     * Two writes per record: the time command first, then the value command once the first reply
     * arrives. Both reply values are discarded; getAllReading builds readings from the
     * notification frames instead.
     */
    private fun readDataStorage(index: Int): Single<ByteArray> {
        Timber.tag(TAG).i("readDataStorage index= $index")
        return this.bleAdapter.writeCharacteristicForDevice(
                macAddress, FORA_UUID, ForaIr20Command.readTimeOfRecordCommand(index)
        ).map { it }.flatMap {
            return@flatMap this.bleAdapter.writeCharacteristicForDevice(
                    macAddress, FORA_UUID, ForaIr20Command.readValueOfRecordCommand(
                    index
            )
            )
        }.map { it }
    }

    private fun turnOffDevice(): Single<ByteArray> {
        Timber.tag(TAG).i("turnOffDevice")
        return this.bleAdapter.writeCharacteristicForDevice(
                macAddress, FORA_UUID, ForaIr20Command.turnOffCommand()
        ).subscribeOn(Schedulers.io()).doOnError {
            Timber.tag(TAG).e(it, "error when writeCharacteristicForDevice")
        }.map {
            Timber.tag(TAG).i("turnOffDevice and received ${StringHelper.arrToHexStr(it)}")
            it
        }
    }

    /**
     * A failed write becomes a single zero byte, so nothing errors; getAllReading then waits for a
     * 0x2b frame or its 60-second fallback.
     */
    private fun writeReadNumberStorage(compositeDisposable: CompositeDisposable) {
        compositeDisposable.add(readNumberStorage().subscribeOn(Schedulers.io()).onErrorResumeNext(
                Single.just(byteArrayOf(0x00))
        ).subscribe())
    }

    /**
     * Builds one sequential chain of record reads. A count of 3 reads indices 2, 1, 0, each
     * starting after the previous one finishes. Each step swallows its own error, so later indices
     * are still read. A count of 0 or less still reads index 0 once.
     */
    private fun writeComboReadSyncData(compositeDisposable: CompositeDisposable, countStorage: Int) {
        var combo = Single.just(byteArrayOf(0x00)).subscribeOn(Schedulers.io())

        if (countStorage <= 0) {
            combo = combo.flatMap {
                this.readDataStorage(0)
            }.onErrorResumeNext(Single.just(byteArrayOf(0x00)))
        } else {
            for (i in countStorage - 1 downTo 0) {
                combo = combo.flatMap {
                    this.readDataStorage(i)
                }.onErrorResumeNext(Single.just(byteArrayOf(0x00)))
            }
        }
        compositeDisposable.add(combo.subscribe())
    }
}
