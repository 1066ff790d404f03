/*
 * Creates a new Socket.IO client for the /general namespace, carrying its traffic on the HTTP
 * client that HttpClient returns for a token store. The ICredentialStore overload only unwraps the
 * token store.
 */
package com.obvero.rpm.di

import com.obvero.rpm.data.model.TokenStore
import com.obvero.rpm.interfaces.ICredentialStore

import io.socket.client.IO
import io.socket.client.Socket

import java.net.URI

import okhttp3.Call
import okhttp3.WebSocket

class SocketClient(private val httpClient: HttpClient) {
    private val MOBILE_NAMESPACE : String ="/general"

    fun getSocketClient(cred: ICredentialStore): Socket {
        return getSocketClient(cred.getTokenStore())
    }

    fun getSocketClient(tokenStore: TokenStore): Socket {
        val options = IO.Options()
        options.path = "/socket.io"
        // 120 * 1000 gives a 120000 ms timeout. With Integer.MAX_VALUE attempts spaced 5000 ms
        // apart, reconnection effectively never gives up.
        options.timeout = (120 * 1000).toLong()
        options.reconnection = true
        options.reconnectionAttempts = Integer.MAX_VALUE
        options.reconnectionDelay = 5000
        options.upgrade = true
        options.rememberUpgrade = false
        // forceNew gives each socket its own connection manager. With rememberUpgrade off, each
        // connection starts on polling and then upgrades.
        options.forceNew = true
        options.transports = arrayOf("polling", "websocket")
        // The client is cast to both WebSocket.Factory and Call.Factory, so it must implement both
        // interfaces or a ClassCastException is thrown.
        options.webSocketFactory = httpClient.getClient(tokenStore) as WebSocket.Factory
        options.callFactory = httpClient.getClient(tokenStore) as Call.Factory

        // The property default is never null, so !! cannot fire.
        val socket = IO.socket(URI.create(System.getProperty("rpm.socket.url", "https://socket.example")!! + MOBILE_NAMESPACE), options)

        return socket
    }
}
