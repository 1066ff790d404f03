/*
 * Runs a USB serial link with a background worker thread that polls the port for reads and flushes
 * queued writes in turn, and builds dial-up control and framed request/response exchanges on top
 * of that. Each raw read chunk goes to publishSubject and is also fed byte by byte into a frame
 * assembler, whose parsed frames go to frameSubject. Text-based helpers collect letters from
 * publishSubject to detect modem replies, while writeRequest matches frames from frameSubject
 * against the request it sent. Any queued write starts the worker if it is stopped, and a read or
 * write exception publishes a failure on both relays and triggers a stop.
 */
package com.calnebex.rxcom

import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.util.SerialInputOutputManager
import com.jakewharton.rxrelay2.PublishRelay
import com.calnebex.rxcom.exception.AlreadyExistsException
import com.calnebex.rxcom.exception.InvalidCrcException
import com.calnebex.rxcom.exception.MaxRetryException
import com.calnebex.rxcom.exception.UnAuthorizedException
import com.calnebex.rxcom.exception.UnknownException
import com.calnebex.rxcom.model.ReceivePppFrame
import com.calnebex.rxcom.model.SendPppFrame
import com.calnebex.rxcom.model.SerialRequest
import com.calnebex.rxcom.model.SerialResponse
import com.calnebex.rxcom.model.Status
import com.calnebex.rxcom.model.toHex
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.text.Charsets
import timber.log.Timber

/**
 * dialPhone is appended to the "atd" dial command whenever a connection is set up.
 */
class SerialDataIOImpl(
    private val mSerialPort: UsbSerialPort,
    private val dialPhone: String
) : SerialDataIO {

    private val START_INDICATOR = 0x7e
    private val END_INDICATOR = 0x5e
    private val BUFSIZ = 1024 * 8
    /**
     * Receives every raw chunk read from the port as a success, and each worker error as a
     * failure; it never completes, so subscribers must end themselves.
     */
    val publishSubject: PublishRelay<Result<ByteArray>> =
        PublishRelay.create()
    /**
     * Carries each frame closed by END_INDICATOR: a parsed frame on success, or an
     * InvalidCrcException failure when parsing fails.
     */
    private val frameSubject: PublishRelay<Result<ReceivePppFrame>> =
        PublishRelay.create()
    /**
     * writeRequest resends after this many NACKs at most; the next NACK fails the request.
     */
    private val MAX_RESEND_COUNT = 3

    private val mListener = object : Listener {
        // Publishes the chunk before parsing it, so raw subscribers see bytes before any frame
        // built from them is emitted.
        override fun onNewData(data: ByteArray?) {
            data?.apply {
                publishSubject.accept(Result.success(this))
                data.forEach { byteItem ->
                    processByteItem(byteItem)
                }
            }
        }

        // A null exception is ignored; otherwise both relays get the failure and the worker is
        // asked to stop.
        override fun onRunError(e: Exception?) {
            e?.let {
                frameSubject.accept(Result.failure(it))
                publishSubject.accept(Result.failure(it))
                callGracefulStop()
            }
        }
    }

    /**
     * Assembly buffer for the frame being received, shared with offset between successive
     * onNewData calls.
     */
    val buffer = ByteArray(BUFSIZ)

    val bufferLock = Any()
    /**
     * Index of the last byte written into buffer, not the count of bytes.
     */
    var offset = 0

    /**
     * Example: bytes START, a, b, END put START at 0, a at 1, b at 2 and END at 3, so offset ends
     * at 3 and a 4-byte copy is parsed. A byte seen before any START is appended after whatever is
     * already there.
     */
    private fun processByteItem(byteItem: Byte) {
        if (byteItem.toInt() == START_INDICATOR) {
            offset = 0
            buffer[0] = byteItem
        } else if (byteItem.toInt() == END_INDICATOR) {
            synchronized(bufferLock) {
                // Keeps the closing byte from writing past the end; the partial frame is discarded
                // and no frame event is emitted.
                if (offset + 1 >= buffer.size) {
                    Timber.w("ppp_frame exceeds buffer size %d, dropped", buffer.size)
                    offset = 0
                    return
                }
                buffer[++offset] = byteItem
                val bytes =
                    buffer.copyOfRange(0, offset + 1)
                try {
                    val pppObject = ReceivePppFrame.fromFrame(bytes)
                    val response =
                        SerialResponse.fromBuffer(pppObject.payload)
                    Timber.i("ppp_frame: ${bytes.toHex()} ppp_object=$pppObject response=$response")
                    frameSubject.accept(Result.success(pppObject))
                } catch (e: Exception) {
                    frameSubject.accept(
                        Result.failure(
                            InvalidCrcException()
                        )
                    )
                    Timber.w("ppp_frame ${bytes.toHex()} ignored: %s", e.message)
                }
            }
        } else {
            synchronized(bufferLock) {
                // Once buffer is full, further body bytes are dropped silently until the next
                // START or END.
                if (offset + 1 < buffer.size) {
                    buffer[++offset] = byteItem
                }
            }
        }
    }

    enum class State {
        STOPPED,
        RUNNING,
        STOPPING,
    }

    interface Listener {
        fun onNewData(data: ByteArray?)
        fun onRunError(e: Exception?)
    }

    private val mReadTimeout = 1_000 // 1 sec
    private var mWriteTimeout = 0 // no timeout
    private val mReadBufferLock = Any()
    private val mWriteBufferLock = Any()

    /**
     * Read and written only through the synchronized state getter and setState, because the worker
     * thread and callers of start and stop both touch it.
     */
    private var mState = State.STOPPED

    /**
     * Its backing array is reused for every read; step copies the read bytes out before handing
     * them on.
     */
    private val mReadBuffer: ByteBuffer = ByteBuffer.allocate(BUFSIZ)
    private val mWriteBuffer: ByteBuffer = ByteBuffer.allocate(BUFSIZ)

    private var processDisposable: Disposable? = null

    /**
     * RUNNING is set before the Completable is subscribed, so a second start() during startup
     * already sees a non-STOPPED state and throws.
     */
    private fun kickStart(): Completable {
        setState(State.RUNNING)
        return Completable.create { emitter ->
            emitter.setCancellable { setState(State.STOPPING) }
            Timber.i("kickStart")
            // Disposing the subscription sets STOPPING through the cancellable; the loop notices
            // after the current step returns, which can take up to the read timeout.
            while (state == State.RUNNING) {
                step()
                if (state == State.STOPPING) {
                    setState(State.STOPPED)
                }
            }
            Timber.i("Stepping mState=%s", state)
        }
    }

    /**
     * Synchronized with the state getter so the worker thread sees changes made by the disposing
     * thread.
     */
    @Synchronized
    private fun setState(state: State) {
        Timber.i("setState: $state")
        mState = state
    }

    @get:Synchronized
    val state: State
        get() = this.mState

    @get:Synchronized
    val listener: Listener
        get() {
            return this.mListener
        }

    /**
     * Throws IllegalStateException unless the state is STOPPED, which checkStartWorker relies on
     * to make repeated starts harmless.
     */
    override fun start() {
        Timber.i("start serial io state: $mState")
        if (state != State.STOPPED) {
            throw IllegalStateException("already started")
        }
        // A dedicated new thread is used because the loop blocks for as long as the worker runs.
        processDisposable = kickStart()
            .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
            .subscribe(
                {
                    Timber.i("start: success")
                },
                {
                    Timber.e(it, "start: failed")
                })
    }

    /**
     * Stops the text monitor and cancels the worker, then returns a Completable that completes
     * once the loop has reached STOPPED.
     */
    override fun stop(): Completable {
        stopMonitorConnection()
        processDisposable?.dispose()
        // Polls once a second, so completion comes at least one second after subscription and
        // never if the state does not reach STOPPED.
        return Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .filter {
                state == State.STOPPED
            }.firstOrError()
            .ignoreElement()
    }

    /**
     * Fed by startMonitorConnection with the modem state parsed from reply text.
     */
    private var connectionStatus = PublishRelay.create<Status>()
    /**
     * Drops DTR and raises it again 100 ms later on an io thread.
     */
    private fun resetConnection() {
        Timber.i("RXCOM: reset connection flip dtr")
        mSerialPort.dtr = false
        val disposable = Single.just(1)
            .subscribeOn(Schedulers.io())
            .delay(100, TimeUnit.MILLISECONDS)
            .subscribe { _, _ ->
                mSerialPort.dtr = true
            }
        // Tracking the pending raise here lets stopMonitorConnection cancel it.
        connectionDisposables.add(disposable)
    }

    /**
     * Emits true when the modem reports a connect, or fails with UnknownException when the monitor
     * errors; OK and LOST replies are ignored, so it can wait indefinitely.
     */
    override fun setupConnection(): Single<Boolean> {
        Timber.i("RXCOM: setup connection")
        // Checked when setupConnection is called rather than when it is subscribed, and only while
        // a monitor subscription is still live.
        if (connectionMonitor?.isDisposed == false) {
            throw AlreadyExistsException()
        }
        return Single.create { emitter ->
            startMonitorConnection()
            queueWriteBuffer("atd$dialPhone".toByteArray(Charsets.US_ASCII))
            // This subscription is not added to connectionDisposables; it ends only when the
            // Single is disposed or finishes.
            var disposable = connectionStatus
                .subscribeOn(Schedulers.io())
                .subscribe { status ->
                    Timber.i("on_status: $status")
                    when (status) {
                        Status.ACTIVE -> emitter.onSuccess(true)
                        Status.ERROR -> emitter.onError(UnknownException())
                        Status.OK -> {}
                        Status.LOST -> {}
                    }
                }
            emitter.setCancellable { disposable.dispose() }
        }
    }


    /**
     * Cleared, not disposed, by stopMonitorConnection, so it can accept new monitors afterwards.
     */
    private val connectionDisposables = CompositeDisposable()
    private var connectionMonitor: Disposable? = null
    /**
     * Collects the letters filtered by isAscii from each read chunk into str, waits for 200 ms of
     * quiet, then classifies the uppercased text once and resets it.
     */
    private fun startMonitorConnection() {

        // Shared by the accumulating and the debounced steps, so the text between two quiet gaps
        // is classified as one reply.
        var str = ""
        connectionMonitor = publishSubject
            .subscribeOn(Schedulers.io())
            .filter { it.isSuccess && it.getOrNull() != null }
            .map { it.getOrNull()!! }
            .flatMap { Observable.fromIterable(it.toList()) }
            .filter { byte ->
                isAscii(byte)
            }
            .map {
                str += it.toInt().toChar()
                str
            }
            .debounce(200, TimeUnit.MILLISECONDS)
            .map {
                // Taken from str rather than from the debounced value, and cleared so the next
                // reply starts empty.
                val res = str.uppercase()
                str = ""
                res
            }
            .subscribe(
                {
                // Checked in order, so text containing both OK and CONNECT reports OK; text
                // matching none of the three emits nothing.
                if (it.contains("OK")) {
                    Timber.i("got connect event--> switch to OK")
                    connectionStatus.accept(Status.OK)
                } else if (it.contains("CONNECT")) {
                    Timber.i("got connect event--> switch to ACTIVE")
                    connectionStatus.accept(Status.ACTIVE)
                } else if (it.contains("BUSY")) {
                    Timber.i("got connect event--> switch to BUSY")
                    connectionStatus.accept(Status.LOST)
                }
            }, {
                    // An error ends the monitor, and setupConnection then fails with
                    // UnknownException.
                    Timber.i("listen publish subject failed! %s", it.message)
                    connectionStatus.accept(Status.ERROR)
            })
        connectionDisposables.add(connectionMonitor!!)
    }

    private fun onConnectionStatusChanged(status: Status) {
        Timber.i("onConnectionStatusChanged__$status")
        when (status) {
            Status.OK -> queueWriteBuffer("atd$dialPhone".toByteArray(Charsets.US_ASCII))
            Status.LOST -> queueWriteBuffer("atd$dialPhone".toByteArray(Charsets.US_ASCII))
            else -> {}
        }
    }

    /**
     * Also cancels a pending DTR raise queued by resetConnection.
     */
    private fun stopMonitorConnection() {
        connectionDisposables.clear()
    }

    /**
     * Sends one framed request and completes with the server code from the first matching ACK. A
     * matching frame has the request's packetId and either its commandId or commandId 0.
     */
    override fun writeRequest(payload: SerialRequest): Single<Int> {
        Timber.i("SOCKET: write request packet_id=${payload.packetId}")
        val start = System.currentTimeMillis()
        // Created outside defer, so the count of resends is kept across the timeout retry rather
        // than restarting.
        val resend_count = AtomicInteger(0)
        return Single.defer {
            frameSubject
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // The frame is queued only after the relay is subscribed, so a reply that
                    // arrives quickly is not missed; a retry subscribes again and so resends.
                    queueWriteBuffer(SendPppFrame(payload).toFrame())
                }
                .doOnEach {
                    Timber.i("SOCKET: received frame isOnNext=${it.isOnNext} frame=${it.value?.getOrNull()}")
                }
                .filter {
                    return@filter it.isSuccess && it.getOrNull() != null
                }
                .map { it.getOrNull()!! }
                .distinctUntilChanged()
                .filter {
                    // Consecutive frames that compare equal are dropped earlier, so a repeated
                    // identical NACK is not counted twice.
                    val response = SerialResponse.fromBuffer(it.payload)
                    Timber.i("SOCKET: found frame ==> ack/nack=${response.isAck()} resend_count=${resend_count.get()} command=$response")
                    val isFound =
                        (response.commandId == payload.commandId || response.commandId == 0) && response.packetId == payload.packetId
                    return@filter if (!isFound) {
                        false
                    } else if (response.isAck()) {
                        true
                    } else if (response.isUnAuthorized()) {
                        throw UnAuthorizedException()
                    } else if (resend_count.get() < MAX_RESEND_COUNT) {
                        // Example: NACKs raise the count 0 to 1, 1 to 2 and 2 to 3 with a resend
                        // each; a fourth NACK finds 3 and throws MaxRetryException.
                        resend_count.incrementAndGet()
                        Timber.i("SOCKET: found nack ==> resend time ${resend_count.get()}")
                        queueWriteBuffer(SendPppFrame(payload).toFrame())
                        false
                    } else {
                        throw MaxRetryException()
                    }
                }
                .timeout(30, TimeUnit.SECONDS)
                .retry { time, throwable ->
                    Timber.w(throwable, "SOCKET: got exception - retry count = $time")
                    // Only a TimeoutException on the first attempt is retried, giving at most two
                    // 30-second waits; UnAuthorizedException and MaxRetryException pass straight
                    // through.
                    throwable is TimeoutException && time <= 1
                }
                .firstOrError()
                .map {
                    Timber.i("transfer packet_id=${payload.packetId} finished. time=${System.currentTimeMillis() - start}")
                    SerialResponse.fromBuffer(it.payload).serverCode
                }
        }
    }

    /**
     * Queues raw bytes and returns whatever text arrives in the first 500 ms window after
     * subscribing; an empty string if nothing arrives.
     */
    fun writeCmd(payload: ByteArray): Single<String> {
        return publishSubject
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                queueWriteBuffer(payload)
            }
            .filter { it.isSuccess && it.getOrNull() != null }
            .map { it.getOrNull()!! }
            .buffer(500, TimeUnit.MILLISECONDS)
            .map {
                // Chunks are joined as they were received, with no separator and no filtering.
                it.joinToString("") {
                    String(it, Charsets.US_ASCII)
                }
            }
            .firstOrError()
    }

    /**
     * A byte 13 is appended after every payload, and the call starts the worker if it is not
     * already running.
     */
    private fun queueWriteBuffer(data: ByteArray) {
        Timber.i("SOCKET: write: ${data.toHex()} ascii=${String(data, Charsets.US_ASCII)}")
        checkStartWorker()
        // ByteBuffer.put throws BufferOverflowException if the bytes still waiting exceed the 8 KB
        // buffer before step flushes them.
        synchronized(mWriteBufferLock) {
            mWriteBuffer.put(data + byteArrayOf(13))
        }
    }

    /**
     * The exception thrown by start() for a worker that is not STOPPED is discarded, so any queued
     * write can call this without checking state.
     */
    private fun checkStartWorker() {
        try {
            start()
        } catch (_: Exception) {
            // start() throws when the worker is already running
        }
    }

    /**
     * A failure result on the relay ends this stream with that exception.
     */
    fun listenNotification(): Observable<ByteArray> {
        return publishSubject
            .map { it.getOrThrow() }
    }

    /**
     * Sends "at" and emits OK once a debounced reply contains OK; a 5-second timeout maps to
     * ACTIVE, and any other error, including a worker failure, maps to ERROR.
     */
    fun isReady(): Single<Status> {
        var str = ""
        return publishSubject
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                queueWriteBuffer("at".toByteArray(Charsets.US_ASCII))
            }
            .map { it.getOrThrow() }
            .flatMap { Observable.fromIterable(it.toList()) }
            .filter { byte ->
                isAscii(byte)
            }
            .map {
                str += it.toInt().toChar()
                str
            }
            .debounce(100, TimeUnit.MILLISECONDS)
            .map {
                val res = str.uppercase()
                str = ""
                res
            }
            .filter {
                it.contains("OK")
            }
            .map { Status.OK }
            .timeout(5, TimeUnit.SECONDS)
            .firstOrError()
            .onErrorReturn {
                // Silence after "at" is read as an active data connection rather than as an error.
                if (it is TimeoutException) {
                    Status.ACTIVE
                } else {
                    Status.ERROR
                }
            }
    }

    /**
     * Performs one read with a 1-second timeout, then flushes everything queued so far, so a
     * queued write can wait up to about a second for the read to return.
     */
    private fun step() {
        try {
            val readBuffer: ByteArray
            // The lock only guards fetching the array; the read itself runs outside it.
            synchronized(mReadBufferLock) { readBuffer = mReadBuffer.array() }
            // A return of 0 or less, such as after a timeout, skips delivery and goes on to the
            // write.
            val len = mSerialPort.read(readBuffer, mReadTimeout)
            if (len > 0) {
                if (SerialInputOutputManager.DEBUG) {
                    Timber.d("Read data len=$len")
                }
                val listener = listener

                val data = ByteArray(len)
                // A fresh array of exactly len bytes is handed on, so listeners never see the
                // shared buffer being overwritten by the next read.
                System.arraycopy(readBuffer, 0, data, 0, len)
                listener.onNewData(data)
            }
            val writeBuffer: ByteArray?
            val dataLength: Int
            synchronized(mWriteBufferLock) {
                // Position equals the number of bytes put since the last flush.
                dataLength = mWriteBuffer.position()

                writeBuffer = if (dataLength > 0) {
                    val bytes = ByteArray(dataLength)
                    // Rewind reads from the start, and clear resets the position so the next put
                    // begins at zero.
                    mWriteBuffer.rewind()
                    mWriteBuffer[bytes, 0, dataLength]
                    mWriteBuffer.clear()
                    bytes
                } else {
                    null
                }
            }
            if (writeBuffer != null) {
                if (SerialInputOutputManager.DEBUG) {
                    Timber.d("Writing data len=$dataLength")
                }
                // Runs outside the write lock, so callers can keep queueing while the port writes.
                mSerialPort.write(writeBuffer, mWriteTimeout)
            }
        } catch (e: Exception) {
            Timber.e(e)
            // Any read or write exception is sent to the listener, which publishes it and begins
            // stopping the worker.
            listener.onRunError(e)
        }
    }

    /**
     * Errors from stop are suppressed, and nothing waits on the result.
     */
    private fun callGracefulStop() {
        Timber.i("graceful stop")
        stop().subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()

    }

    /**
     * Only bytes in these three ranges pass, so carriage returns, line feeds, digits and spaces
     * never reach the reply text.
     */
    private fun isAscii(byte: Byte): Boolean {
        return (byte in 65..90) || (byte in 97..122) || (byte in 60..71)
    }
}
