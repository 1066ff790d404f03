/*
 * Declares an Rx serial channel: setup and writes report through Singles, stop completes
 * asynchronously, start returns nothing.
 */
package com.calnebex.rxcom

import com.calnebex.rxcom.model.SerialRequest
import io.reactivex.Completable
import io.reactivex.Single

interface SerialDataIO {
    fun writeRequest(payload: SerialRequest) : Single<Int>
    fun setupConnection() : Single<Boolean>
    fun start()
    fun stop() : Completable
}
