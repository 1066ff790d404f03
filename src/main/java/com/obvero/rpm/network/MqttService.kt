/*
 * Manages one MQTT connection for sending patient logs and falls back to a wired phone line when
 * MQTT cannot be used. setup first tries a connection built from the config cached in shared
 * prefs. If that fails and the user is logged in, it fetches the config remotely, caches it and
 * connects. The current connection lives in one field that is replaced only through updateAndGet,
 * so publishing, isConnected and listenForConnectedStatus act on whichever connection was set
 * last.
 */
package com.obvero.rpm.network

import android.content.Context

import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.response.MqttConfig
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.ConnectionMode
import com.obvero.rpm.data.model.ConnectionStatus
import com.obvero.rpm.data.model.RemotePatientLog
import com.obvero.rpm.data.model.WiredConnectionConfig
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.interfaces.MqttConnection
import com.calnebex.rxcom.model.SerialResponseCode

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class MqttService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val service: RemoteUserEndpoint,
    private val userAuth: UserAuth,
    private val sharedPrefs: SharedPrefs,
    private val phoneLineService: PhoneLineService,
    private val mqttConnectionFactory: MqttConnectionFactory = MqttConnectionFactory()
) {

    private var mqttConnection: MqttConnection? = null

    /**
     * Any error from the soft connect, including the one for a missing or unreadable cached
     * config, triggers the hard connect.
     */
    fun setup() =
        softConnectMqtt()
            .onErrorResumeNext {
                hardConnectMqtt()
            }

    private fun hardConnectMqtt(): Completable {
        // When no user is logged in, this completes without connecting, so setup can succeed while
        // mqttConnection stays null or unchanged.
        return when(userAuth.isUserLogin()) {
            true -> fetchAndCacheMqttConfig()
                .flatMapCompletable {
                    updateAndGet(mqttConnectionFactory.createConnection(context, it)).setup()
                }
            else -> Completable.complete()
        }
    }

    /**
     * Synchronized so writes to the shared field are serialized; the !! throws if the factory
     * returned null.
     */
    @Synchronized private fun updateAndGet(instance: MqttConnection?): MqttConnection{
        mqttConnection = instance
        return instance!!
    }

    private fun fetchAndCacheMqttConfig(): Single<MqttConfig>{
        return service.mqttConfig()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { cacheMqttConfig(it) }
    }

    /**
     * Stores config.toString(), which getCachedConfig parses back with Gson, so the cache round
     * trip works only if toString yields JSON.
     */
    private fun cacheMqttConfig(config: MqttConfig) = sharedPrefs.put(MQTT_CONFIG, config.toString())

    @Synchronized private fun softConnectMqtt(): Completable {
        return getCachedConfig()
            .run {
                when(this){
                    null -> Completable.error(IllegalArgumentException())
                    else -> updateAndGet(mqttConnectionFactory.createConnection(context, this)).setup()
                }
            }
    }

    /**
     * A missing key or any parse exception yields null, which softConnectMqtt turns into an error
     * so that setup falls through to the hard connect.
     */
    private fun getCachedConfig(): MqttConfig? = try {
        sharedPrefs.getString(MQTT_CONFIG, null as String?)?.run {
            GsonProvider.get().fromJson(this, MqttConfig::class.java)
        }
    } catch (e: Exception) {
        null
    }

    fun publishMeasureLog(
        log: PatientLog,
        isSlowData: Boolean = true,
        type: RemotePatientLog.RPMLogType = RemotePatientLog.RPMLogType.SYNC_MESSAGE
    ): Single<Boolean> {
        // getHashedToken()!! throws at call time, before any Single is returned, when there is no
        // token.
        return RemotePatientLog(
            data = log,
            token = userAuth.getHashedToken()!!,
            type = type
        ).let { publishPatientLog(it, isSlowData) }
    }

    fun publishPatientLog(
        remotePatientLog: RemotePatientLog,
        isSlowData: Boolean = true
    ): Single<Boolean> {
        val phoneLineSupported = DeviceHelper.isSupportPhoneLine()
        // The phone line counts only when the wired-connection pref is on, a connectible line
        // exists and the device supports it.
        val phoneLineAvailable =
            useWiredConnection() &&
            phoneLineService.hasConnectibleLine() &&
            phoneLineSupported

        val forcedUseApi = phoneLineAvailable && isForcedPhoneLine()

        // With the network up and a usable line, mode FORCE sends over the phone line and any
        // other mode sends over MQTT.
        val availableApi = (DeviceHelper.hasConnection(context) || isConnected()) && !forcedUseApi

        return when {
            availableApi -> {
                // If no connection was ever created, this fails with IllegalStateException instead
                // of trying the phone line.
                mqttConnection?.enqueueMessageForSending(remotePatientLog.toString())
                    ?: Single.error(IllegalStateException())
            }

            // Fall back to the wired phone line when MQTT cannot be used
            phoneLineAvailable -> {
                // The result is true only when the serial response code equals ACK.
                phoneLineService.publishMeasureLog(remotePatientLog, isSlowData)
                    .map { it == SerialResponseCode.ACK.code }
            }

            else -> Single.error(IllegalStateException())
        }
    }

    private fun isForcedPhoneLine(): Boolean {
        return getWiredConnectionConfig()?.mode == ConnectionMode.FORCE
    }

    private fun getWiredConnectionConfig(): WiredConnectionConfig?{
        return sharedPrefs.get("wired_connection_config", WiredConnectionConfig::class.java, null)
    }

    private fun useWiredConnection(): Boolean{
        return sharedPrefs.getBoolean("using_wired_connection", false)
    }

    fun isConnected(): Boolean = mqttConnection?.isConnected() ?: false

    /**
     * Throws if no connection exists yet; LATEST keeps only the newest status when the subscriber
     * lags.
     */
    fun listenForConnectedStatus(): Flowable<Boolean> = mqttConnection!!.listenConnection()
        .map { it == ConnectionStatus.CONNECTED }
        .toFlowable(BackpressureStrategy.LATEST)

    fun updateConnection(config: MqttConfig): Completable {
        // The old connection is disconnected first. defer builds the new one only after that
        // completes, and the config is cached only once the new setup succeeds.
        return (mqttConnection?.disconnect() ?: Completable.complete())
            .andThen(Completable.defer {
                updateAndGet(mqttConnectionFactory.createConnection(context, config)).setup()
            })
            .doOnComplete {
                cacheMqttConfig(config)
            }
    }

    /**
     * Fire-and-forget on the io scheduler: errors are logged and then swallowed, and the
     * subscription is not kept.
     */
    fun setupAsync(){
        setup()
            .subscribeOn(Schedulers.io())
            .doOnComplete {
                Timber.i("connect mqtt successful")
            }
            .doOnError {
                Timber.e(it, "connect mqtt failed")
            }
            .onErrorComplete()
            .subscribe()
    }

    fun checkUsbSerialSetup() = phoneLineService.checkUsbSerialSetup()

    companion object {
        const val MQTT_CONFIG = "mqtt_config"
    }
}
