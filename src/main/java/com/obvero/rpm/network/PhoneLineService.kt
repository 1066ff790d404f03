/*
 * Sends vital-sign records, DMP submissions and password changes as serial requests over a USB
 * phone line, and returns each reply code as a Single. A caller's sendMessage subscribes to
 * messageEmitter and pushes the request into a priority queue on subscribe. A worker loop then
 * drains the queue one request at a time (requestQueueItem, then processMessage, whose callback
 * calls requestQueueItem again) and publishes each result tagged with its packetId, which the
 * waiting Single filters for. logDictionary holds the keys of queued or in-flight requests, so a
 * repeated key fails until the worker removes it. When the queue runs empty the worker stops and
 * schedules a disconnect 30 seconds later, and the next push cancels that disconnect.
 */
package com.obvero.rpm.network

import android.content.Context
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.api.request.DmpChangePwdRequest
import com.obvero.rpm.data.api.request.DmpSubmitPayload
import com.obvero.rpm.data.api.request.PayloadToApiSubmit
import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.data.model.ConnectionStatus
import com.obvero.rpm.data.model.RemotePatientLog
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.exceptions.InProcessingException
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.UserAuth
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.calnebex.rxcom.SerialDataIO
import com.calnebex.rxcom.SerialManagerImpl
import com.calnebex.rxcom.SingleDataIO
import com.calnebex.rxcom.exception.UnAuthorizedException
import com.calnebex.rxcom.model.HealthDataPayload
import com.calnebex.rxcom.model.SerialRequest
import com.calnebex.rxcom.model.SerialResponseCode
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class PhoneLineService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appRepository: AppRepository,
    private val userAuth: UserAuth
) {

    companion object {
        const val VERSION = 1
        const val DMP_PAYLOAD_VERSION = 2
    }

    /**
     * Initial capacity for the PriorityBlockingQueue below; that queue is unbounded, so this only
     * sizes its first allocation.
     */
    private val QUEUE_CAPABLITY = 100000
    /**
     * Set while reconnect's disconnect stage runs and cleared in its doFinally, before connect
     * starts.
     */
    private val isReconnecting = AtomicBoolean(false)
    /**
     * Last time the worker status changed or an item was dequeued; isWorkerRunning treats a
     * "running" status older than 5 minutes as stale, so the next push restarts the worker.
     */
    internal var workerUpdatedTime: Long = System.currentTimeMillis()
    /**
     * Worker state: "unknown" at start, "running" while draining, "stop" once the queue is empty,
     * "error" if startWorker threw.
     */
    private var workerStatus = "unknown"

    /**
     * Returns null for a null log or one with no vital value; throws IllegalArgumentException when
     * userId, hwId or companyId is missing or not numeric, e.g. userId "123" gives 123L but "abc"
     * throws.
     */
    private fun convertToHealthRecord(
        log: PatientLog?,
        isSlowData: Boolean = true
    ): HealthDataPayload? {
        if (log == null) {
            return null
        }
        val userId = log.userId
            ?: throw IllegalArgumentException("user id is required!")
        val userIDNumber = userId.toLongOrNull() ?: throw IllegalArgumentException("can not parse userId=$userId to number")
        val hwid = log.hwId ?: throw IllegalArgumentException("hwid is required!")
        val companyId = log.companyId
            ?: throw IllegalArgumentException("companyId is required!")

        // measureTime falls back to now, and sessionId falls back to that time, so a log lacking
        // both gets the current millis as its session.
        val measureTimeTS = log.measureTime ?: System.currentTimeMillis()
        val sessionId = log.sessionId ?: measureTimeTS
        val clinicCode = companyId.toIntOrNull()
            ?: throw IllegalArgumentException("can not parse companyId")
        // The packet id is taken before the empty-vitals check, so a log dropped as empty still
        // uses up an id.
        val packetId = currentPacketId.getAndIncrement()

        val heartRate = log.heartRate?.heartRate?.value
        val spo2 = log.oxygenSaturation?.oxygenSaturation?.value
        val pi = log.oxygenSaturation?.pi?.value
        val systolic = log.bloodPressure?.systolic?.value
        val diastolic = log.bloodPressure?.diastolic?.value
        val weight = log.bodyWeight?.mBodyWeight?.value
        val glucose = log.bloodGlucose?.glucose?.value
        val temperats = log.bodyTemperature?.temperature?.value
        val stepCount = log.stepCount?.mStepCount?.value

        // pi is not in this list, so a log carrying only pi counts as empty and yields null, which
        // sendMessage acknowledges without sending anything.
        if (listOf(
                heartRate,
                spo2,
                systolic,
                diastolic,
                weight,
                glucose,
                temperats,
                stepCount
            ).all { it == null }
        ) {
            return null
        }

        // The key uses log.sessionId as given, not the fallback, so a null session gives a key
        // like "vs-null-3"; logDictionary dedupes on this key.
        val payload = HealthDataPayload(
            "vs-${log.sessionId}-${log.sequence}",
            1,
            packetId,
            userIDNumber,
            clinicCode,
            isSlowData,
            hwid,
            measureTimeTS,
            log.measureTime ?: measureTimeTS,
            sessionId,
            heartRate,
            spo2,
            pi,
            systolic,
            diastolic,
            weight,
            glucose,
            temperats,
            stepCount
        )
        return payload
    }

    /**
     * The !! calls throw NullPointerException if clinic id, patientId, dmpId or template id is
     * null, and toInt/toLong throw NumberFormatException on non-numeric text. Both happen
     * synchronously in publishDmpLog, before any Single exists.
     */
    private fun convertToDmpSubmitPayload(
        log: PayloadToApiSubmit
    ): DmpSubmitPayload {
        val packetId = currentPacketId.getAndIncrement()
        val dmpSubmitKey = "dmp-${log.dmpId}-${log.sessionId}"
        println("dmp submit payload key: $dmpSubmitKey")
        return DmpSubmitPayload(
            key = "dmp-${log.dmpId}-${log.sessionId}",
            companyId = userAuth.clinicId()!!.toInt(),
            packetId = packetId,
            patientId = log.patientId!!.toLong(),
            dmpId = log.dmpId!!,
            dmpTemplateId = log.dmpTemplateId!!,
            platform = DeviceHelper.currentPlatform().code,
            vitalSigns = log.vitalSigns,
            questionnaire = log.questionnaire,
            submissionTime  = log.submissionTime
        )
    }

    /**
     * When conversion yields null, sendMessage returns ACK at once and nothing is queued.
     */
    fun publishMeasureLog(
        log: RemotePatientLog,
        isSlowData: Boolean = true
    ): Single<Int> {
        return this.sendMessage(convertToHealthRecord(log.data, isSlowData))
    }

    /**
     * The 2-second timeout counts from subscription and includes time spent waiting in the queue.
     * On timeout the caller gets ACK, but the request stays queued and is still written; any other
     * error is rethrown.
     */
    fun publishDmpLog(log: PayloadToApiSubmit): Single<Int> {
        return this.sendMessage(convertToDmpSubmitPayload(log))
            .timeout(2, TimeUnit.SECONDS)
            .onErrorResumeNext {
                if (it is TimeoutException) {
                    return@onErrorResumeNext Single.just(SerialResponseCode.ACK.code)
                } else {
                    throw it
                }
            }
    }

    /**
     * patientId falls back to 0 when no user id is set, and the millisecond key means calls made
     * in different milliseconds are never deduplicated against each other.
     */
    fun publishNewPassword(currentPwd: String, newPwd: String): Single<Int> {
        val packetId = currentPacketId.getAndIncrement()
        return this.sendMessage(
            DmpChangePwdRequest(
                key = "pwd-${System.currentTimeMillis()}",
                version = 1,
                packetId = packetId,
                patientId = userAuth.userId()?.toLong()?:0L,
                companyId = userAuth.clinicId()!!.toInt(),
                curPwd = currentPwd,
                newPwd = newPwd,
            )
        )
    }

    private val serialManager = SerialManagerImpl(context)
    /**
     * Created lazily by getSerialIO and set back to null by disconnect, so the next connect builds
     * a fresh instance.
     */
    private var serialDataIO: SerialDataIO? = null
    private val connectionStatus = BehaviorRelay.createDefault<ConnectionStatus>(ConnectionStatus.NONE)
    private val currentPacketId = AtomicInteger(0)
    /**
     * Carries (packetId, result) pairs from processMessage to every waiting sendMessage Single,
     * each of which keeps only its own packetId.
     */
    private val messageEmitter = PublishRelay.create<Pair<Int, Result<Int>>>()
    /**
     * Ordered by subtracting priorities, so poll returns the request whose priority compares
     * lowest first.
     */
    internal val logQueue = PriorityBlockingQueue<SerialRequest>(
        QUEUE_CAPABLITY,
        { m1, m2 ->
            m1.priority.subtract(m2.priority)
        }
    )
    /**
     * Used as a set of keys pushed but not yet finished by the worker; sendMessage rejects a key
     * that is still present.
     */
    private val logDictionary = ConcurrentHashMap<String, Boolean>()
    private var connectedPort: UsbSerialPort? = null
    /**
     * Looked up once at construction, then refreshed by reloadDevices.
     */
    private var device = serialManager.getConnectibleDevice()

    /**
     * Already DISCONNECTED completes at once, and with no device or IO the status is only set.
     * Otherwise the status becomes DISCONNECTING at call time, and on subscription the IO is
     * stopped before the device is released and serialDataIO cleared.
     */
    fun disconnect(): Completable {
        if (connectionStatus.value == ConnectionStatus.DISCONNECTED) {
            return Completable.complete()
        }

        Timber.d("rxcom: on disconnect")
        if (device == null || serialDataIO == null) {
            updateStatus(ConnectionStatus.DISCONNECTED)
            return Completable.complete()
        }
        updateStatus(ConnectionStatus.DISCONNECTING)
        return this.serialDataIO!!.stop()
            .subscribeOn(Schedulers.io())
            .andThen(Completable.defer {
                Completable.fromAction {
                    this.serialManager.disconnect(
                        device!!
                    )
                    updateStatus(ConnectionStatus.DISCONNECTED)
                    this.serialDataIO = null
                }
            })
    }

    /**
     * CONNECTING is set at call time, not on subscription. getSerialIO also builds and starts the
     * IO here, synchronously; anything it throws is caught and returned as an error without
     * setting the status to ERROR.
     */
    fun connect(): Completable {
        try {
            Timber.d("rxcom: on connect")
            updateStatus(ConnectionStatus.CONNECTING)
            if (!reloadDevices()) {
                updateStatus(ConnectionStatus.ERROR)
                return Completable.error(Exception("device not found"))
            }
            return getSerialIO().setupConnection()
            .subscribeOn(Schedulers.io())
            .ignoreElement()
            .doOnError {
                Timber.e(it, "setup connection failed")
                updateStatus(ConnectionStatus.ERROR)
            }
            .doOnComplete {
                updateStatus(ConnectionStatus.CONNECTED)
            }

        } catch (ex:Exception) {
            Timber.e(ex, "setup connection failed")
            return Completable.error(ex)
        }
    }

    private fun reloadDevices() : Boolean {
        Timber.d("reload devices")
        device = serialManager.getConnectibleDevice()
        return device != null
    }

    private fun updateStatus(status: ConnectionStatus) {
        Timber.d("update status: $status")
        connectionStatus.accept(status)
    }

    /**
     * Read only when getSerialIO builds a new IO, so a changed number takes effect after the next
     * disconnect and connect.
     */
    private val phoneNumber: String
        get() {
            return appRepository.wiredConnectionConfig.phoneNumber

        }

    /**
     * connect is deferred so it runs only after disconnect completes, and the delay holds back the
     * final completion signal by one second.
     */
    fun reconnect(): Completable {
        isReconnecting.set(true)
        Timber.d("rxcom: reconnect")
        return disconnect().subscribeOn(Schedulers.io()).doFinally {
            isReconnecting.set(false)
        }.andThen(Completable.defer { connect()} ).delay(1, TimeUnit.SECONDS)
    }

    /**
     * A null request acks immediately, a missing device errors, and a key still in logDictionary
     * errors with InProcessingException. The request is pushed once per subscription, so
     * subscribing twice queues it twice. A failure Result makes getOrNull() return null, and the
     * !! then turns it into a NullPointerException error.
     */
    private fun sendMessage(log: SerialRequest?): Single<Int> {

        Timber.i("send message key=${log?.key} packet_id=${log?.packetId} status: ${connectionStatus.value}")
        if (log == null) {
            Timber.w("send message packet_id=${null} ignore null send request")
            return Single.just(SerialResponseCode.ACK.code)
        }

        if (device == null && !reloadDevices()) {
            Timber.w("send message packet_id=${log.packetId} throw device not found")
            return Single.error(Exception("device not found"))
        }

        if (logDictionary.containsKey(log.key)) {
            return Single.error(InProcessingException())
        }

        return messageEmitter
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                pushQueue(log)
            }
            .filter { it.first == log.packetId }
            .map {
                return@map it.second.getOrNull()!!
            }
            .firstOrError()
    }

    /**
     * Frees the key so the same request can be sent again.
     */
    internal fun removeQueue(log: SerialRequest) {
        logDictionary.remove(log.key)
    }

    /**
     * Synchronized on the same monitor as requestQueueItem and setWorkerStatus, so a push cannot
     * interleave with the worker finding the queue empty and stopping. It first cancels any
     * pending idle disconnect.
     */
    @Synchronized
    private fun pushQueue(log: SerialRequest) {
        clearDisconnectTimeout()
        logQueue.add(log)
        logDictionary[log.key] = true
        Timber.d("job_queue: push new message status=$workerStatus packet_id=${log.packetId} queue_length=${logQueue.size}")
        if (!isWorkerRunning()) {
            startWorker()
        }
    }

    @Synchronized
    fun setWorkerStatus(status: String) {
        Timber.i("job_queue: set worker status $status")
        workerStatus = status
        workerUpdatedTime = System.currentTimeMillis()
    }

    // triggered when push new message and worker is not running
    private fun startWorker() {
        Timber.i("job_queue:[WARN] start worker last_status=$workerStatus")
        try {
            setWorkerStatus("running")
            requestQueueItem()
        } catch (ex: Exception) {
            Timber.w(ex, "job_queue: start_worker error")
            setWorkerStatus("error")
        }
    }

    // triggered when queue is empty
    private fun stopWorker() {
        // Sets the status directly without updating workerUpdatedTime, then arms the 30-second
        // disconnect that the next pushQueue cancels.
        Timber.i("stop worker after 30s...")
        workerStatus = "stop"
        setDisconnectTimeout()
    }

    /**
     * The callback runs on the io thread after the write ends, in success or error, so the next
     * item is requested from that thread; an empty poll ends the loop through stopWorker.
     */
    @Synchronized
    internal fun requestQueueItem() {
        val log = logQueue.poll()
        Timber.i("job_queue: request more item...log=null?=${log == null} packet_id=${log?.packetId} queue_length=${logQueue.size}" )
        if (log == null) {
            stopWorker()
            return
        }

        workerUpdatedTime = System.currentTimeMillis()
        processMessage(log) { err ->
            Timber.i("job_queue: handle callback packet_id=${log.packetId} is_success=${err == null} queue_length=${logQueue.size} time=${System.currentTimeMillis() - workerUpdatedTime}",)
            removeQueue(log)
            requestQueueItem()
        }

    }

    private fun isWorkerRunning(): Boolean {
        // 300000 ms is 5 minutes; after that, a worker still marked "running" is assumed stuck.
        return workerStatus == "running" && System.currentTimeMillis() - workerUpdatedTime < 300000 // 5 min
    }

    /**
     * Reuses the existing IO. Otherwise it builds a SingleDataIO from device!! (a
     * NullPointerException if no device is loaded) and the current phone number, then starts it
     * before returning.
     */
    private fun getSerialIO(): SerialDataIO {
        if (serialDataIO != null) {
            return serialDataIO!!
        }

        serialDataIO = SingleDataIO(
            device!!,
            serialManager,
            phoneNumber,
        )

        if (serialDataIO == null) {
            throw IllegalArgumentException("can not create serial communication")
        }

        Timber.i("serialDataIO: start")
        serialDataIO!!.start()
        return serialDataIO!!
    }

    /**
     * The result is published before the callback moves the queue on. An UnAuthorizedException
     * posts LogOutEvent only while a user is logged in. Errors end as NACK, so the bare subscribe
     * receives no error; a throw from getSerialIO escapes synchronously to requestQueueItem.
     */
    private fun processMessage(log: SerialRequest, callback: ((err: Throwable?) -> Unit)){
        Timber.i("job_queue: process message packet_id=${log.packetId} queue_length=${logQueue.size}" )
        getSerialIO().writeRequest(log)
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                messageEmitter.accept(Pair(log.packetId, Result.success(it)))
            }.doOnError {
                Timber.w(it, "got error when process message")
                if (it is UnAuthorizedException && userAuth.isUserLogin()) {
                    EventBus.getDefault().post(LogOutEvent())
                }
                messageEmitter.accept(Pair(log.packetId, Result.failure(it)))
            }.doFinally {
                callback(null)
            }
            .onErrorReturnItem(SerialResponseCode.NACK.code)
            .subscribe()
    }

    /**
     * clear() disposes the pending timers but keeps the container usable for the next
     * setDisconnectTimeout.
     */
    private  val disconnectDisposables = CompositeDisposable()

    /**
     * After 30 seconds, runs disconnect on the io scheduler; a failure is only logged.
     */
    private fun setDisconnectTimeout() {
        val  dis = Single.just(1)
            .delay(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                return@flatMapCompletable Completable.defer {
                    Timber.d("job_queue: stop worker --->")
                    return@defer disconnect()
                }
            }
            .subscribe({
                // success
            }, {
                Timber.w(it, "job_queue: delayed disconnect failed")
            })

        disconnectDisposables.add(dis)
    }

    private fun clearDisconnectTimeout() {
        disconnectDisposables.clear()
    }

    /**
     * first{} throws NoSuchElementException when no supported device is connectible, and the catch
     * returns that as a failure. Success is true only when serialManager.connect returns a port.
     */
    fun checkUsbSerialSetup(): Result<Boolean> = try {
        val connectibleDevices = serialManager.getSupportedDevices()
        if (connectibleDevices.isEmpty()) {
            Result.success(false)
        } else {
            val connectibleDevice =
                connectibleDevices.first { serialManager.isConnectible(it) }
            val port = serialManager.connect(connectibleDevice)
            if (port == null) {
                Result.success(false)
            } else {
                Result.success(true)
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * True only when at least one supported device passes isConnectible; when none does, first{}
     * throws and the catch returns false.
     */
    fun hasConnectibleLine() : Boolean {
        try {
            val connectibleDevices = serialManager.getSupportedDevices()
            if (connectibleDevices.isEmpty()) {
                return false
            } else {
                val connectibleDevice =
                    connectibleDevices.first { serialManager.isConnectible(it) }
                return true
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * With network and no forced phone line, this returns false; otherwise it returns whether a
     * wired line is usable. For example, with network present, a forced phone line and a usable
     * wired line, it returns true; with no network, it returns just the wired result.
     */
    fun sendWithPhoneLine() : Boolean {
        val hasSupport = DeviceHelper.isSupportPhoneLine()
        val wired = appRepository.useWiredConnection() && hasConnectibleLine() && hasSupport
        val forcePhoneLine = wired && appRepository.isForcedPhoneLine
        val withNet = DeviceHelper.hasConnection(context)
        if (withNet && !forcePhoneLine) {
            return false
        }
        return wired
    }
}
