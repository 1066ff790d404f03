/*
 * Contract for an MQTT connection in RxJava types: connect, disconnect and setup complete or fail,
 * status streams, sending yields a Boolean.
 */
package com.obvero.rpm.interfaces

import com.obvero.rpm.data.model.ConnectionStatus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface MqttConnection {

    fun connect() : Completable

    fun disconnect() : Completable

    fun setup() : Completable

    fun listenConnection() : Observable<ConnectionStatus>

    fun isConnected() : Boolean

    fun enqueueMessageForSending(message: String): Single<Boolean>
}
