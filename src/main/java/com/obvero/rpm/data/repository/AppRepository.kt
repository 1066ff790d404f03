/*
 * Exposes app settings kept in SharedPrefs: a client id created once and then persisted, cached
 * contact version and raw id, the wired-connection flag and config, and per-model flags for
 * skipping the connect help dialog. Every getter reads through to SharedPrefs except clientId,
 * which stays in memory after its first read.
 */
package com.obvero.rpm.data.repository

import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.ConnectionMode
import com.obvero.rpm.data.model.WiredConnectionConfig

import java.util.UUID

import javax.inject.Inject

class AppRepository @Inject constructor (private val sharedPref: SharedPrefs) {
    companion object {
        const val CLIENT_ID_STORED_KEY = "client_id"
    }

    private var clientIdValue: String = ""

    val clientId: String
        get() {
            // The outer check skips the lock once the id is cached. The inner check re-reads under
            // the lock so that a thread that waited does not create a second UUID.
            if (clientIdValue == "") {
                synchronized(this) {
                    if (clientIdValue == "") {
                        // A stored id is reused, so the id survives app restarts. Otherwise a
                        // random UUID is saved at once under client_id.
                        if (sharedPref.isHaveKey(CLIENT_ID_STORED_KEY)) {
                            clientIdValue = sharedPref.getString(CLIENT_ID_STORED_KEY, "") as String
                        } else {
                            val newValue = UUID.randomUUID()
                            clientIdValue = newValue.toString()
                            sharedPref.put(CLIENT_ID_STORED_KEY, clientIdValue)
                        }
                    }
                }
            }
            return clientIdValue
        }

    /**
     * With nothing cached yet, these read as version 1 and raw id -1.
     */
    var contactVersion: Int
        get() = sharedPref.getInt("cache_contact_version", 1)
        set(ver) {
            sharedPref.put("cache_contact_version", ver)
        }

     var contactRawId: Long
    get() =  sharedPref.getLong("cache_contact_raw_id", -1L) as Long
    set(rawId) {
        sharedPref.put("cache_contact_raw_id", rawId)
    }

    fun setUseWiredConnection(enabled: Boolean) {

        sharedPref.put("using_wired_connection", enabled)
    }

    fun useWiredConnection(): Boolean {
        return sharedPref.getBoolean("using_wired_connection", false)
    }

    fun saveWiredConnectionConfig(config: WiredConnectionConfig) {
        sharedPref.put("wired_connection_config", config)
    }

    val wiredConnectionConfig: WiredConnectionConfig
        get() {
            // This default uses AUTO, not the data class's FORCE, so a device with no saved config
            // is not treated as a forced phone line.
            val defaultConfig = WiredConnectionConfig("8888", ConnectionMode.AUTO)
            return sharedPref.get("wired_connection_config",
                WiredConnectionConfig::class.java, defaultConfig
                ) ?: defaultConfig
        }

    /**
     * A saved config whose mode is null also gives false.
     */
    val isForcedPhoneLine: Boolean
        get() = wiredConnectionConfig.mode == ConnectionMode.FORCE

    /**
     * Builds the same key as setSkipConnectHelp. Models never set read as false.
     */
    fun isSkipConnectHelp(model: String): Boolean {
        return sharedPref.getBoolean(
                "skip-dialog-" + model,
                false
        )
    }

    fun setSkipConnectHelp(model: String, isSkip: Boolean) {
        sharedPref.put(
                "skip-dialog-$model",
                isSkip
        )
    }


}
