/*
 * Hides MqttConnectionImpl behind the MqttConnection interface, building a new one from context
 * and MqttConfig on each call.
 */
package com.obvero.rpm.network

import android.content.Context
import com.obvero.rpm.data.api.response.MqttConfig
import com.obvero.rpm.interfaces.MqttConnection

class MqttConnectionFactory{

    fun createConnection(context: Context,config: MqttConfig) : MqttConnection{
        return  MqttConnectionImpl(context, config)
    }

}
