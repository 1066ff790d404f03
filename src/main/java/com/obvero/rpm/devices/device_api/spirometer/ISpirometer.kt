/*
 * Device contract for a spirometer. It streams a peak-flow measurement as Result-wrapped
 * SpirometerData on an RxJava Observable.
 */
package com.obvero.rpm.devices.device_api.spirometer

import com.obvero.rpm.devices.device_api.IDevice

import io.reactivex.Observable

import kotlin.Result

interface ISpirometer: IDevice {
    fun measurePeakFlow(measureTime: Long): Observable<Result<SpirometerData>>
}
