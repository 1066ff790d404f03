/*
 * Runs a Socket.IO connection for PPG monitoring and exposes its phase, its error text and parsed
 * results as LiveData. connect() registers handlers for the connect, disconnect, status, error and
 * connect-error events, then opens the socket. The connect handler subscribes to the monitoring
 * event, and each packet from that event becomes a ProcessedPPGData. Every update uses postValue,
 * so socket callbacks can change state from outside the main thread. disconnect() removes all
 * listeners and closes the socket, and onCleared calls it when the ViewModel is destroyed.
 */
package com.obvero.rpm.ui.base

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.R

import dagger.hilt.android.qualifiers.ApplicationContext

import io.socket.client.Socket
import io.socket.engineio.client.EngineIOException

import javax.inject.Inject

import org.json.JSONObject

import timber.log.Timber

@HiltViewModel
class PPGSocketViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val mSocket: Socket
) : ViewModel() {

    private val MONITORING_EVENT_KEY = "monitoring"

    val processedData: MutableLiveData<ProcessedPPGData> = MutableLiveData()

    /**
     * Starts CLOSED. It moves to OPENING when connect() is called, to OPEN on connect, and back to
     * CLOSED on disconnect or on either error event.
     */
    val state: MutableLiveData<ReadyState> = MutableLiveData(ReadyState.CLOSED)
    /**
     * An empty string means there is no error. It is cleared on a connect attempt, on connect and
     * on disconnect, and it is set to the localized connection_failed text on an error.
     */
    val socketError: MutableLiveData<String> = MutableLiveData()

    /**
     * The handlers are registered before mSocket.connect(), so the earliest connect or error
     * events have a listener.
     */
    fun connect() {
        mSocket.on(Socket.EVENT_CONNECT) {
            state.postValue(ReadyState.OPEN)
            socketError.postValue("")
            onSocketReady()
        }
        mSocket.on(Socket.EVENT_DISCONNECT) {
            state.postValue(ReadyState.CLOSED)
            socketError.postValue("")
        }
        mSocket.on("status") {
            Timber.i("SOCKET.IO: on status changed ${it[0]}")
        }
        mSocket.on("error") {
            state.postValue(ReadyState.CLOSED)
            onSocketError(it[0])
        }
        mSocket.on(Socket.EVENT_CONNECT_ERROR) {
            state.postValue(ReadyState.CLOSED)
            onSocketError(it[0])
        }
        Timber.i("SOCKET.IO: connect to socket.io")
        state.postValue(ReadyState.OPENING)
        socketError.postValue("")

        mSocket.connect()
    }

    /**
     * The user always gets the same generic message. The packet's type only changes what gets
     * logged.
     */
    private fun onSocketError(packet: Any?) {
        socketError.postValue(context.getString(R.string.connection_failed))
        if (packet is EngineIOException) {
            Timber.e("SOCKET.IO: on connect_error code=%s", packet.code)
        } else if (packet is String) {
            Timber.e("SOCKET.IO: on connect_error msg=: %s", packet)
        } else {
            Timber.e("SOCKET.IO: on connect_error unidentified error")
        }
    }

    private fun onSocketReady() {
        // Removing the old listener first means a reconnect does not stack monitoring handlers, so
        // each packet is handled once.
        mSocket.off(MONITORING_EVENT_KEY)
        mSocket.on(MONITORING_EVENT_KEY) {
            Timber.i("on monitoring: %s", it[0])
            onProcessedDataReceived(it)
        }
    }

    private fun onProcessedDataReceived(it: Array<Any>) {
        // Only String and JSONObject payloads are parsed, and any other type is ignored. A
        // JSONObject is turned into text so that ProcessedPPGData has a single string input.
        when(val data = it[0]){
            is String -> {
                val processed = ProcessedPPGData(data)
                processedData.postValue(processed)
            }
            is JSONObject -> {
                val processed = ProcessedPPGData(data.toString())
                processedData.postValue(processed)
            }
        }

    }

    fun disconnect() {
        // off() with no arguments drops every handler, including the ones connect() set up. A
        // later connect() registers them again.
        mSocket.off()
        mSocket.disconnect()
    }

    override fun onCleared() {
        super.onCleared()
        disconnect()
    }
}
