/*
 * Turns a band device's measurement streams into one stream of Result<MeasureRecord>, and stops
 * them, with the metric chosen by an integer code: 0 for all, then heart rate, blood pressure,
 * blood oxygen and temperature. Each start method asks the IBandDevice for its stream. A null
 * stream means the device lacks that metric and becomes an UnSupportedOperation error. Device
 * results are copied into a fresh MeasureRecord, and missing readings default to zero. Each stop
 * returns a Completable whose completion comes one second after the device call completes.
 */
package com.obvero.rpm.ui.measure_watch

import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.band.IBandDevice
import com.obvero.rpm.exceptions.UnSupportedOperation
import com.obvero.rpm.helper.rxjava.RetryWithDelay2
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class WatchDeviceRepository(val iDevice: IBandDevice) {
    /**
     * An unknown code does not throw here; it yields Observable.error, so a code such as 5 fails
     * only when subscribed.
     */
    fun startMeasure(measureType: Int): Observable<Result<MeasureRecord>> {
        return when (measureType) {
            0 -> startMeasureAll()
            1 -> startMeasureHeartRate()
            2 -> startMeasureBloodPressure()
            3 -> startMeasureBloodOxygen()
            4 -> startMeasureTemperature()
            else -> Observable.error(UnSupportedOperation())
        }
    }

    /**
     * Unlike startMeasure, an unknown code completes at once instead of erroring.
     */
    fun stopMeasure(measureType: Int): Completable {
        return when (measureType) {
            0 -> stopMeasureAll()
            1 -> stopMeasureHeartRate()
            2 -> stopMeasureBloodPressure()
            3 -> stopMeasureBloodOxygen()
            4 -> stopMeasureTemperature()
            else -> Completable.complete()//Nothing need to stop
        }
    }

    private fun startMeasureHeartRate(): Observable<Result<MeasureRecord>> {
        // Heart rate is the only stream here with no retryWhen, so an upstream device error
        // reaches subscribers directly.
        val iHeartRate = iDevice.startMeasureHeartRate() ?: return Observable.error(UnSupportedOperation())
        return iHeartRate.map {
            if (it.isError) {
                Result.error(it.error!!)
            } else {
                Result.response(MeasureRecord().apply {
                    // For missing fields, the value becomes 0 and the start becomes 0. The end
                    // becomes System.currentTimeMillis() at mapping time, so a reading without a
                    // time frame spans 0 to now.
                    heartRate = it.response?.heartRate?.value ?: 0
                    from = it.response?.effectiveTimeFrame?.startTime ?: 0
                    to = it.response?.effectiveTimeFrame?.endTime ?: System.currentTimeMillis()
                })
            }
        }
    }

    private fun startMeasureBloodOxygen(): Observable<Result<MeasureRecord>> {
        val iBloodOxygen = iDevice.startMeasureBloodOxygen() ?: return Observable.error(UnSupportedOperation())
        // retryWhen sits before map, so it handles only upstream stream errors, as
        // RetryWithDelay2(3, 1000) decides. Errors carried inside an item (isError) are mapped to
        // Result.error and never retried.
        return iBloodOxygen.retryWhen(RetryWithDelay2(3, 1000))
            .map {
                if (it.isError) {
                    Result.error(it.error!!)
                } else {
                    Result.response(MeasureRecord().apply {
                        bloodOxygen = it.response?.oxygenSaturation?.value ?: 0
                        pi = it.response?.pi?.value ?: 0F
                        from = it.response?.effectiveTimeFrame?.startTime ?: 0
                        to = it.response?.effectiveTimeFrame?.endTime ?: System.currentTimeMillis()
                    })
                }
            }
    }

    private fun startMeasureBloodPressure(): Observable<Result<MeasureRecord>> {
        val iBloodPressure = iDevice.startMeasureBloodPressure() ?: return Observable.error(
            UnSupportedOperation())

        return iBloodPressure.retryWhen(RetryWithDelay2(3, 1000))
            .map {
                if (it.isError) {
                    Result.error(it.error!!)
                } else {
                    Result.response(MeasureRecord().apply {
                        diastolic = it.response?.diastolic?.value ?: 0
                        systolic = it.response?.systolic?.value ?: 0
                        from = it.response?.effectiveTimeFrame?.startTime ?: 0
                        to = it.response?.effectiveTimeFrame?.endTime ?: System.currentTimeMillis()
                    })
                }
            }
    }

    private fun startMeasureTemperature(): Observable<Result<MeasureRecord>> {
        val iBodyTemperature = iDevice.startMeasureBodyTemperature()
                ?: return Observable.error(UnSupportedOperation())
        return iBodyTemperature.retryWhen(RetryWithDelay2(3, 1000))
            .map {
                if (it.isError) {
                    Result.error(it.error!!)
                } else {
                    Result.response(MeasureRecord().apply {
                        bodyThermal = it.response?.temperature?.value ?: 0F
                        from = it.response?.effectiveTimeFrame?.startTime ?: 0
                        to = it.response?.effectiveTimeFrame?.endTime ?: System.currentTimeMillis()
                    })
                }
            }
    }

    private fun startMeasureAll(): Observable<Result<MeasureRecord>> {
        val iMeasureAll = iDevice.measure()
                ?: return Observable.error(UnSupportedOperation())
        // The device already emits MeasureRecord, so each item is wrapped as a response. Failures
        // reach subscribers only as stream errors that pass through retryWhen, never as
        // Result.error.
        return iMeasureAll.retryWhen(RetryWithDelay2(3, 1000))
            .map {
                Result.response(it)
            }
    }

    private fun stopMeasureHeartRate(): Completable {
        // delay postpones only the completion signal, by one second after the device stop
        // completes.
        return iDevice.stopMeasureHeartRate().delay(1, TimeUnit.SECONDS)
    }

    private fun stopMeasureBloodOxygen(): Completable {
        return iDevice.stopMeasureBloodOxygen().delay(1, TimeUnit.SECONDS)
    }

    private fun stopMeasureBloodPressure(): Completable {
        return iDevice.stopMeasureBloodPressure().delay(1, TimeUnit.SECONDS)
    }

    private fun stopMeasureTemperature(): Completable {
        return iDevice.stopMeasureBodyTemperature().delay(1, TimeUnit.SECONDS)
    }

    private fun stopMeasureAll(): Completable {
        // fromAction runs stopMeasure() only on subscription, and turns an exception thrown there
        // into an error of the Completable.
        return Completable.fromAction {
            iDevice.stopMeasure()
        }.delay(1, TimeUnit.SECONDS)
    }
}
