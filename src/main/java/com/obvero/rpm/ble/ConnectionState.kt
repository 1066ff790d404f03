/*
 * The three connection states reported by observeConnectionState.
 */
package com.obvero.rpm.ble

enum class ConnectionState {
    DISCONNECTED,
    CONNECTED,
    CONNECTING
}
