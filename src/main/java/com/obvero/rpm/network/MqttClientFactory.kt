/*
 * Puts MqttAndroidClient construction from context, broker URI and client id behind a factory
 * callers can hold.
 */
package com.obvero.rpm.network

import android.content.Context
import info.mqtt.android.service.MqttAndroidClient

open class MqttClientFactory{

    fun createClient(context: Context, mqttUri: String, clientId : String): MqttAndroidClient {
        return  MqttAndroidClient(context, mqttUri, clientId)
    }
}
