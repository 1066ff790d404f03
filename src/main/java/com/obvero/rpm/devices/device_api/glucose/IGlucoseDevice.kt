/*
 * Glucose meter contract over IDevice: bond checks, bonding, one-shot history sync, and streaming
 * readings from a start time.
 */
package com.obvero.rpm.devices.device_api.glucose

import com.obvero.rpm.devices.device_api.IDevice

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface IGlucoseDevice : IDevice {
    fun alreadyBonded(): Boolean

    fun bond(): Completable

    override fun syncHistoryData(): Single<List<GlucoseReading>>

    fun syncAndMeasureGlucose(startTime: Long): Observable<GlucoseReading>
}
