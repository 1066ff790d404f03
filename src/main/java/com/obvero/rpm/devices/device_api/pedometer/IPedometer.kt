/*
 * Declares the one measurement a pedometer offers: a stream of step counts from startTime on.
 */
package com.obvero.rpm.devices.device_api.pedometer

import com.obvero.rpm.devices.device_api.IDevice

import io.reactivex.Observable

/**
 * Step counter contract: reads the steps counted from startTime on.
 */
interface IPedometer : IDevice {
    fun measureStepCount(startTime: Long): Observable<StepResponse>
}
