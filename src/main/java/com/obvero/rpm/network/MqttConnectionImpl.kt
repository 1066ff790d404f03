/*
 * Wraps an asynchronous Paho MQTT client behind RxJava types so callers can connect, publish text
 * messages and disconnect, while every state change is pushed through a BehaviorSubject. connect()
 * opens the session over a socket factory built from the configured certificates, then applies an
 * offline buffer to the client. disconnect() closes the client and builds a fresh one with the
 * same client id, so a later connect() starts from a clean client. The broker callbacks on this
 * class feed the same status stream, so status comes from both explicit calls and broker events.
 */
package com.obvero.rpm.network

import android.content.Context
import com.obvero.rpm.data.api.response.MqttConfig
import com.obvero.rpm.data.model.ConnectionStatus
import com.obvero.rpm.helper.SslUtils
import com.obvero.rpm.interfaces.MqttConnection
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import timber.log.Timber

class MqttConnectionImpl(
    @ApplicationContext val context: Context,
    private val mqttConfig: MqttConfig,
    private val mqttClientFactory: MqttClientFactory = MqttClientFactory(),
) :
    MqttConnection, MqttCallbackExtended {
    /**
     * Random per instance and reused when disconnect() recreates the client, so the broker sees
     * one identity for this object's lifetime.
     */
    private var clientId: String = "android-" + UUID.randomUUID()
    private val connectionStatusSubject =
        BehaviorSubject.createDefault(ConnectionStatus.DISCONNECTED)
    /**
     * Mirrors the last value sent to the subject, so disconnect() can restore it when the
     * disconnect fails.
     */
    private var connectionStatus: ConnectionStatus = ConnectionStatus.DISCONNECTED

    /**
     * Used as the publish topic; when the config gives none, every message goes to the fallback
     * topic.
     */
    private val routingKey = mqttConfig.routingKey ?: "vital_sign"
    private var mqttClient: IMqttAsyncClient? = mqttClientFactory.createClient(
        context, mqttConfig.mqttUri!!, clientId
    )

    override fun setup(): Completable {
        return connect()
    }

    init {
        // Registered here and again after each recreation in disconnect(); without it the status
        // callbacks below would never fire.
        mqttClient?.setCallback(this)
    }


    override fun connect(): Completable {
        if (mqttClient == null) {
            return Completable.error(IllegalArgumentException("mqtt client is not initialized"))
        }
        if (mqttClient!!.isConnected) {
            Timber.d("MQTT: Already connected")
            notifyChangeStatus(ConnectionStatus.CONNECTED)
            return Completable.complete()
        }
        return try {
            val options = connectionOptions()
            // Runs when connect() is called, not on subscription, so listeners see CONNECTING even
            // if the returned Completable is never subscribed.
            notifyChangeStatus(ConnectionStatus.CONNECTING)
            Completable.create { emitter ->
                mqttClient!!.connect(options, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        notifyChangeStatus(ConnectionStatus.CONNECTED)
                        // The buffer options are applied only after a successful connect.
                        configClient()
                        emitter.onComplete()
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        notifyChangeStatus(ConnectionStatus.ERROR)
                        emitter.tryOnError(exception ?: IllegalStateException("MQTT: connect failed"))
                    }
                })
            }
        } catch (e: Exception) {
            notifyChangeStatus(ConnectionStatus.ERROR)
            Completable.error(e)
        }
    }

    private fun configClient() {
        val disconnectedBufferOptions = DisconnectedBufferOptions()
        disconnectedBufferOptions.isBufferEnabled = true
        // At most 100 messages are held while offline; they are kept in memory only, so they are
        // lost if the process ends.
        disconnectedBufferOptions.bufferSize = 100
        disconnectedBufferOptions.isPersistBuffer = false
        // Si se llena el buffer, eliminar los mas viejos
        disconnectedBufferOptions.isDeleteOldestMessages = true
        mqttClient!!.setBufferOpts(disconnectedBufferOptions)
    }

    override fun disconnect(): Completable {
        if (mqttClient == null || !mqttClient!!.isConnected) {
            return Completable.complete()
        }
        // Captured before the status switches to DISCONNECTING, so a failed disconnect can put
        // back the state listeners saw.
        val previousStatus = connectionStatus
        notifyChangeStatus(ConnectionStatus.DISCONNECTING)
        return Completable.create { emitter ->
            mqttClient!!.disconnect(30, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    mqttClient!!.close()
                    mqttClient = mqttClientFactory.createClient(
                        context, mqttConfig.mqttUri!!, clientId
                    )
                    // The qualified this is needed because a plain this here refers to the
                    // anonymous listener, not this connection.
                    mqttClient?.setCallback(this@MqttConnectionImpl)
                    notifyChangeStatus(ConnectionStatus.DISCONNECTED)
                    emitter.onComplete()
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    notifyChangeStatus(previousStatus)
                    emitter.tryOnError(exception ?: IllegalStateException("disconnect failed"))
                }

            })
        }
    }

    private fun connectionOptions(): MqttConnectOptions {
        mqttConfig.mqttUri?.length
        mqttConfig.password?.length
        mqttConfig.caCert?.length
        mqttConfig.p12Cert?.length
        val options = MqttConnectOptions()
        options.setServerURIs(arrayOf(mqttConfig.mqttUri!!))
        options.userName = mqttConfig.username
        options.password = mqttConfig.password!!.toCharArray()
        // TUNING
        options.connectionTimeout = 120
        options.maxInflight = 200
        // With automatic reconnect on, a lost link triggers connectionLost and later
        // connectComplete, which move the status back to CONNECTED without a new connect() call.
        options.isAutomaticReconnect = true
        options.setHttpsHostnameVerificationEnabled(true)
        options.socketFactory = SslUtils.getSocketFactory(
            caCrtFile = mqttConfig.caCert,
            p12Cert = mqttConfig.p12Cert,
            password = CERT_PASSWORD
        )
        return options
    }

    override fun enqueueMessageForSending(message: String): Single<Boolean> {
        // The connected check happens when the method is called, not when the Single is
        // subscribed.
        if (mqttClient == null || !mqttClient!!.isConnected) {
            return Single.error(IllegalStateException("client is not ready"))
        }
        return Single.create<Boolean> { emitter ->
            val payload = message.toByteArray()
            val mqttMessage = MqttMessage(payload)
            // Completes once Paho reports the publish action done; a failure is passed on as the
            // Single's error.
            mqttClient!!.publish(routingKey, mqttMessage, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    emitter.onSuccess(true)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    emitter.tryOnError(exception ?: IllegalStateException("publish message failed"))
                }
            })
        }
    }


    override fun listenConnection(): Observable<ConnectionStatus> {
        // As a BehaviorSubject, it replays the latest status to each new subscriber, starting from
        // DISCONNECTED.
        return connectionStatusSubject
    }

    override fun isConnected(): Boolean {
        return mqttClient?.isConnected ?: false
    }


    /**
     * Publishes connection state changes to listeners and remembers the current state.
     */
    private fun notifyChangeStatus(status: ConnectionStatus) {
        // Only changes are logged, but the status is always emitted, so repeated values such as
        // CONNECTED after each delivery reach subscribers.
        if (status != connectionStatus) {
            Timber.d("MQTT: connection status change: $status")
        }
        connectionStatusSubject.onNext(status)
        connectionStatus = status
    }

    //#region CALLBACKS
    /**
     * Called when the connection to the broker is lost, also when
     * "automaticReconnect" is enabled
     */
    override fun connectionLost(cause: Throwable?) {
        notifyChangeStatus(ConnectionStatus.DISCONNECTED)
    }

    /**
     * Called when a message arrives from the broker
     */
    override fun messageArrived(topic: String?, message: MqttMessage?) {
        // Any incoming message shows the link is live, so the status is set to CONNECTED.
        notifyChangeStatus(ConnectionStatus.CONNECTED)
    }

    /**
     * Called when a published message was delivered
     */
    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        // A completed delivery also shows the link is up, so listeners see CONNECTED.
        notifyChangeStatus(ConnectionStatus.CONNECTED)
    }

    /**
     * Call when connection was established (automatically or manually)
     */
    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        // Fires both for the first connect and for automatic reconnects, so it restores CONNECTED
        // after connectionLost.
        notifyChangeStatus(ConnectionStatus.CONNECTED)
    }
    //#endregion

    companion object {
        const val CERT_PASSWORD = ""
    }
}
