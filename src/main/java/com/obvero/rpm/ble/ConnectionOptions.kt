/*
 * Bundles the settings for connectToDevice. The shorter constructors fill in requestMTU 0, a null
 * refreshGattMoment and timeout, and BALANCED priority. For example, ConnectionOptions(true,
 * 5000L) gives those values plus a 5000 ms timeout.
 */
package com.obvero.rpm.ble

import com.obvero.rpm.ble.utils.RefreshGattMoment

class ConnectionOptions constructor(
    val autoConnect: Boolean,
    val requestMTU: Int,
    val refreshGattMoment: RefreshGattMoment?,
    val timeoutInMillis: Long?,
    private val connectionPriority: ConnectionPriority = ConnectionPriority.BALANCED
) {

    constructor(
        autoConnect: Boolean,
        requestMTU: Int,
        refreshGattMoment: RefreshGattMoment?,
        timeoutInMillis: Long?
    ) : this(autoConnect, requestMTU, refreshGattMoment, timeoutInMillis, ConnectionPriority.BALANCED)

    constructor(
        autoConnect: Boolean
    ) : this(autoConnect, 0, null, null)

    constructor(
        autoConnect: Boolean,
        timeoutInMillis: Long
    ) : this(autoConnect, 0, null, timeoutInMillis)

    /**
     * The priority is exposed only as its Int code, so HIGH gives 1.
     */
    fun getConnectionPriority(): Int {
        return this.connectionPriority.code
    }
}
