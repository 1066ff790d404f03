/*
 * Adapts IScaleDevice for the view model. Starting opens the device's advanced weight stream from
 * the session start time with the chosen unit system, on the io scheduler. Stopping returns an
 * already-completed Completable, so nothing is sent to the device.
 */
package com.obvero.rpm.ui.measure_scale

import com.obvero.rpm.data.model.MeasureSession
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.scale.IScaleDevice
import com.obvero.rpm.devices.device_api.scale.ScaleResponse

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ScaleDeviceRepository(val iScaleDevice: IScaleDevice) {

    fun startMeasure(
        session: MeasureSession,
        isMetric: Boolean
    ): Observable<Result<ScaleResponse>> {
        return iScaleDevice.measureBodyWeightAdvanced(session.startTime.get(), isMetric)
            .subscribeOn(Schedulers.io())
    }

    fun stopMeasure(): Completable {
        return Completable.complete()
    }

}
