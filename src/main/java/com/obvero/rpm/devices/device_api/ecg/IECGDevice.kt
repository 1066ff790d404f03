package com.obvero.rpm.devices.device_api.ecg

import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.devices.device_api.IDevice

import io.reactivex.Completable
import io.reactivex.Observable

import kotlin.Result

/**
 * This interface defines the behavior expected from any device that is able to perform ECG measurements
 */
interface IECGDevice : IDevice {
    /**
     * This method allows to start a ECG measurement
     * @return Observable that emits MeasureRecord objects for each value taken. Each record
     * doesn't have to necessarily be the result of a sampling process, it could interpolate
     * secondary values from the base ones or create a timestamp if the device only sends the
     * data.
     */
    fun startMeasureEcg(): Observable<Result<MeasureRecord>>

    /**
     * This method allows to stop a ECG measurement
     *
     * @return completed Observable when the measurement stops
     */
    fun stopMeasureECG(): Completable
}
