/*
 * Declares a modem data link: status polling, setup, dialing, sending a packet to await its reply
 * frame, and reset.
 */
package com.calnebex.rxcom

import com.calnebex.rxcom.model.ReceivePppFrame
import com.calnebex.rxcom.model.Status

interface DataConnection {

    fun status(timeout: Long = 200) : Status
    fun config()
    fun dial(phoneNumber: String, timeout: Int = 30000)
    fun send(message: ByteArray, packetId: Int, timeout: Int = 30000) : ReceivePppFrame 
    fun reset()
}
