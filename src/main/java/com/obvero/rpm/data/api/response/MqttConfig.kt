/*
 * Holds connection settings and certificate and key strings that Gson reads from snake_case JSON
 * keys; every field defaults to null.
 */
package com.obvero.rpm.data.api.response

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MqttConfig(
    @Expose @SerializedName("mqtt_uri") val mqttUri: String? = null,
    @Expose @SerializedName("user") val username: String? = null,
    @Expose @SerializedName("password") val password: String? = null,
    @Expose @SerializedName("ca_cert") val caCert: String? = null,
    @Expose @SerializedName("client_cert") val clientCert: String? = null,
    @Expose @SerializedName("client_key") val clientKey: String? = null,
    @Expose @SerializedName("routing_key") val routingKey: String? = null,
    @Expose @SerializedName("p12_cert") val p12Cert: String? = null
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
