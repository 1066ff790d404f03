/*
 * Handles a Bluetooth glucose meter: bonding, time sync, and pulling its stored records over a
 * record-access control point. The sync and measure flows both run in the same order: connect, run
 * the subclass's syncTime, subscribe to notifications for every supported service plus indications
 * on the control point, then write the get-all-records command. Every incoming packet goes into
 * one shared subject tagged with its service. fetchAllReading collects packets from that subject
 * until the end-of-transfer response or a timeout. syncDisposables holds the listener
 * subscriptions between calls.
 */
package com.obvero.rpm.devices.device_api.glucose

import android.content.Context

import com.obvero.rpm.ble.BleAdapter
import com.obvero.rpm.ble.ConnectionOptions
import com.obvero.rpm.devices.device_api.core.CurrentValueNotReceived
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.exceptions.NoSignalException
import com.obvero.rpm.helper.waitForFirstRecord
import com.obvero.rpm.helper.waitForNextRecord
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.obvero.rpm.helper.rxjava.RetryWithDelay
import com.obvero.rpm.helper.rxjava.RetryWithDelay2
import com.polidea.rxandroidble2.NotificationSetupMode
import com.calnebex.rxcom.model.toHex

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import timber.log.Timber

/**
 * Subclasses supply syncTime and may override setupMode and supportServices; everything else works
 * off the single hwid given here.
 */
abstract class GeneralGlucose(
    val context: Context,
    val bleAdapter: BleAdapter,
    val hwid: String
) : IGlucoseDevice {

    /**
     * Notification mode passed to both the notification and the indication setup for every
     * listener.
     */
    open val setupMode = NotificationSetupMode.DEFAULT

    /**
     * Each entry gets its own notification listener in setupDataListeners. The count of entries,
     * plus one for the control point, sets how many setups must report in before listening is
     * considered ready.
     */
    open val supportServices: List<BleGlucoseService> = listOf(
        BleGlucoseService.MEASUREMENT,
        BleGlucoseService.CONTEXT
    )

    /**
     * Volatile because failDataSource swaps it from a listener's error thread while readers pick
     * it up at subscribe time on other threads.
     */
    @Volatile
    private var dataSource: PublishSubject<Pair<BleGlucoseService, ByteArray>> =
        PublishSubject.create()
    /**
     * Owns the listener subscriptions made by setupDataListeners. They outlive the Single that
     * created them and only stop when this is cleared.
     */
    private val syncDisposables = CompositeDisposable()

    override fun isConnectible(
        context: Context?,
        hwid: String?,
        deviceName: String?
    ): Observable<Boolean> {
        // Ignores the hwid and context arguments and always uses this instance's hwid. Each
        // connection emission maps to true, while a failure or the 30 s timeout arrives as an
        // error rather than false.
        return bleAdapter.connectToDevice(this.hwid, ConnectionOptions(false))
            .subscribeOn(Schedulers.io())
            .timeout(30, TimeUnit.SECONDS)
            .map { true }
    }

    override fun supportedMethods(): List<DeviceMethod> {
        return listOf(
            DeviceMethod.BLOOD_GLUCOSE,
            DeviceMethod.CONTURE_ONE_SYNC,
            DeviceMethod.MANUAL_INPUT
        )
    }

    override fun alreadyBonded(): Boolean {
        return BondingHelper.alreadyBonded(bleAdapter.getBluetoothDevice(hwid))
    }

    override fun setup(): Completable {
        // defer builds the syncTime Completable only after bonding completes. Any error from
        // either step removes the bond, so the next setup starts from an unbonded device.
        return bond()
            .andThen(
                Completable.defer { syncTime() }
            ).doOnError {
                BondingHelper.removeBond(context, bleAdapter.getBluetoothDevice(hwid))
            }
    }

    override fun bond(): Completable {
        return BondingHelper.bondWithDevice(context, bleAdapter.getBluetoothDevice(hwid))
    }

    private fun setupDataListeners(): Single<Boolean> {
        Timber.i("setup data listeners")
        // Resolves once every listener has been set up, not when data arrives. With the two
        // default services, the count starts at 3 and reaches 0 after the MEASUREMENT, CONTEXT and
        // RACP setups each emit, which triggers onSuccess.
        return Single.create { emitter ->
            val count = AtomicInteger(supportServices.size + 1)
            if (count.get() == 0) {
                emitter.onSuccess(true)
            }
            // flatMap unwraps each setup emission into its stream of packet byte arrays, and each
            // array is tagged with its service before it is pushed into dataSource.
            supportServices.forEach { service ->
                val disposable = bleAdapter.setupNotification(hwid, service.uuid, setupMode)
                    .subscribeOn(Schedulers.io())
                    .doOnNext {
                        if (count.decrementAndGet() <= 0) {
                            emitter.onSuccess(true)
                        }
                    }
                    .flatMap { it }
                    .subscribe({
                        dataSource.onNext(Pair(service, it))
                    }, {
                        // An error on any single listener ends every current reader of the
                        // shared subject; later readers get a fresh one.
                        failDataSource(it)
                    })
                syncDisposables.add(disposable)
            }
            val disposable =
                bleAdapter.setupIndication(hwid, BleGlucoseService.RACP.uuid, setupMode)
                    .subscribeOn(Schedulers.io())
                    .doOnNext {
                        if (count.decrementAndGet() <= 0) {
                            emitter.onSuccess(true)
                        }
                    }
                    .flatMap { it }
                    .subscribe({
                        dataSource.onNext(Pair(BleGlucoseService.RACP, it))
                    }, {
                        failDataSource(it)
                    })
            syncDisposables.add(disposable)
            // Cancelling only logs; the listeners keep running until syncDisposables is cleared.
            emitter.setCancellable {
                Timber.i("cancel listeners")
            }
        }
    }

    @Synchronized
    private fun failDataSource(error: Throwable) {
        // The field is replaced before erroring the old subject, so a reader that resubscribes
        // while handling the error gets the fresh subject instead of the dead one.
        val failed = dataSource
        dataSource = PublishSubject.create()
        failed.onError(error)
    }

    private fun fetchAllReading(): Single<List<GlucoseReading>> {
        // Each subscription of this Single reads dataSource afresh and gets its own readings map.
        val disposable = CompositeDisposable()
        return Single.create { emitter ->
            val readings = ConcurrentHashMap<Int, GlucoseReading>()
            disposable.add(
                dataSource
                    .mergeWith(Completable.fromAction {
                        writeGetAllRecords(disposable)
                    })
                    .subscribeOn(Schedulers.io())
                    .timeout(waitForFirstRecord(120), waitForNextRecord(5))
                    .subscribe({
                        val value = it.second
                        Timber.i("receive notification: ${value.toHex()}")
                        when (it.first) {
                            BleGlucoseService.MEASUREMENT -> {
                                val glucose = GlucoseReading(value)
                                // Keyed by sequence number, so a repeated record with the same
                                // sequence replaces the earlier one.
                                readings[glucose.sequence] = glucose
                            }
                            BleGlucoseService.CONTEXT -> {
                                val context = ContextReading(value)
                                if (context.meal != null) {
                                    Timber.i("found meal: ${context.mealSequence} ${context.meal}")
                                    // The context attaches only if its measurement has already
                                    // arrived; a context whose sequence has no stored reading is
                                    // dropped.
                                    readings[context.mealSequence]?.contextReading = context
                                }
                            }
                            BleGlucoseService.RACP -> {
                                // RACP response opcode marks the end of the transfer
                                if (value.size == 4 && value[0] == 6.toByte()) {
                                    Timber.i("get all records: finish flag")
                                    emitter.onSuccess(readings.values.toList())
                                }
                            }
                            else -> {
                            }
                        }
                    }, {
                        Timber.w(it, "fetch all reading got error!")
                        if (it is TimeoutException) {
                            // A timeout returns whatever was collected so far, which may be empty,
                            // as a success.
                            emitter.onSuccess(readings.values.toList())
                        } else {
                            emitter.tryOnError(it)
                        }
                    })
            )
            emitter.setCancellable {
                disposable.clear()
            }
        }
    }

    private fun writeGetAllRecords(disposables: CompositeDisposable) {
        Timber.i("write get all glucose records")
        // Added to the fetch's own disposable, so cancelling the fetch also disposes a pending or
        // retrying write.
        disposables.add(
            bleAdapter.writeCharacteristicForDevice(hwid, RACP_UUID, ALL_RECORDS_CMD)
                .subscribeOn(Schedulers.io())
                .retryWhen(RetryWithDelay(3, 1000))
                .onErrorResumeNext(Single.just(byteArrayOf(0)))
                .subscribe()
        )
    }

    override fun syncHistoryData(): Single<List<GlucoseReading>> {
        Timber.i("sync glucose records --> start")
        // Only the first connection emission is used; the rest of the chain runs once per call.
        return bleAdapter.connectToDevice(hwid, ConnectionOptions(true, 0, null, 60000L))
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMap {
                syncTime().toSingleDefault(true)
            }.flatMap {
                setupDataListeners()
            }.flatMap {
                fetchAllReading()
            }.doFinally {
                // Tears down the notification listeners whether the sync succeeded, failed or was
                // cancelled.
                syncDisposables.clear()
            }.onErrorResumeNext {
                // Readings timeouts are already converted to success inside fetchAllReading, so
                // only a TimeoutException from earlier steps becomes NoSignalException here.
                if (it is TimeoutException) {
                    Single.error(NoSignalException())
                } else {
                    Single.error(it)
                }
            }
    }

    private fun observeMeasureRecords(
        start: Long,
        mostRecentTime: AtomicLong
    ): Observable<GlucoseReading> {
        // Polls the full record list until one reading has time at or after start, passing each
        // reading on as it qualifies.
        return Observable.create { emitter ->
            val disposable = fetchAllReading()
                .subscribeOn(Schedulers.io())
                .map { readings ->
                    var findCurrentValue = false
                    readings.forEach {
                        if (it.time >= start) {
                            findCurrentValue = true
                        }

                        // Emits a reading only if it is newer than anything already sent. Readings
                        // come in map order, so with times 100, 300, 200 and mostRecentTime at 0,
                        // it emits 100 and 300 and skips 200.
                        if (mostRecentTime.get() < it.time) {
                            //only send most recent value
                            emitter.onNext(it)
                            mostRecentTime.set(it.time)
                        }
                    }
                    if (!findCurrentValue) {
                        // No record at or after the start time yet; retry
                        throw CurrentValueNotReceived()
                    } else {
                        emitter.onComplete()
                        readings
                    }
                }
                .flatMapObservable {
                    Observable.fromIterable(it)
                }
                .retryWhen {
                    // Synchronous all records will timeout, if there are no new data come up
                    it.flatMap { e ->
                        Timber.i("current values not found --> retry")
                        // Both a fetch timeout and a missing current value wait 5 s and then
                        // resubscribe, which writes the request again. Any other error ends the
                        // stream.
                        if (e is TimeoutException || e is CurrentValueNotReceived) {
                            Observable.timer(5L, TimeUnit.SECONDS)
                        } else {
                            Observable.error(e)
                        }
                    }
                }.subscribe({
                }, {
                    emitter.tryOnError(it)
                })
            emitter.setCancellable {
                disposable.dispose()
            }
        }
    }

    override fun syncAndMeasureGlucose(startTime: Long): Observable<GlucoseReading> {
        Timber.i("measure glucose --> start %s", startTime)
        // always make sure the newest received records after the time - `startTime`
        // retry this stream if it does not.
        val mostRecentTime = AtomicLong(0L)
        return bleAdapter.connectToDevice(hwid, ConnectionOptions(true, 0, null, 60000L))
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMap {
                syncTime().toSingleDefault(true)
            }
            .flatMap {
                setupDataListeners()
            }
            .flatMapObservable {
                observeMeasureRecords(startTime, mostRecentTime)
            }
            .retryWhen(RetryWithDelay2(3, 2000))
    }

    /**
     * Runs after connecting and before listeners are set up in both flows, and after bonding in
     * setup.
     */
    abstract fun syncTime(): Completable

    companion object {
        val connectionOptions = ConnectionOptions(
            true, 0, null, 6 * 60 * 1000 * 1L
        )
        /**
         * A var on the companion, so any change applies to every instance.
         */
        var ALL_RECORDS_CMD = byteArrayOf(0x01, 0x01)

        /**
         * The %s is filled with a four-digit short identifier to form the full UUID.
         */
        private const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"

        // Service
        val MEASUREMENT_UUID: UUID =
            UUID.fromString(String.format(BASE_UUID, "2a18"))
        val BG_CONTEXT_MEASUREMENT: UUID =
            UUID.fromString(String.format(BASE_UUID, "2A34"))
        val RACP_UUID: UUID =
            UUID.fromString(String.format(BASE_UUID, "2A52"))

    }

}
