/*
 * Names the connection states, from CONNECTING through DISCONNECTED, plus ERROR and NONE.
 */
package com.obvero.rpm.data.model

enum class ConnectionStatus {
    CONNECTING, CONNECTED, DISCONNECTING, DISCONNECTED, ERROR, NONE
}
