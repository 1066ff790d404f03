/*
 * Streams ECG measurements from a band device. Each raw result is pushed to ecgPoints for live
 * drawing. Results are then grouped into one-second windows and merged into one averaged record.
 * stopMeasureECG only forwards to the device.
 */
package com.obvero.rpm.data.repository

import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.band.IBandDevice
import com.obvero.rpm.helper.ObjectUtils
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class E80DeviceRepository (val deviceApi: IBandDevice, val mDevice: HealthDevice,
                           val userAuth: UserAuth
) {
    /**
     * Emits each non-empty ECG point list as it arrives, before buffering, so listeners see
     * samples without the one-second delay.
     */
    val ecgPoints = PublishSubject.create<List<Point>>()

    /**
     * ECG points are concatenated in order, from comes from the first non-empty record and to from
     * the last, and each vital is averaged only over samples its validator accepts. An empty
     * window yields the bare init() record as a response.
     */
    private fun calcAverageECG(results: List<Result<MeasureRecord>>): Result<MeasureRecord> {
        var epqSum = 0f
        var qtSum = 0f
        var totalSystolic = 0
        var totalDiastolic = 0
        var totalHR = 0
        var bloodPressureCount = 0
        var qtCount = 0
        var epqCount = 0
        val mergeResult = MeasureRecord.init()
        var hrCount = 0
        var index = 0
        var error: Throwable? = null
        for (result in results) {
            if (!result.isError) {
                val r = result.response() as MeasureRecord?
                if (ObjectUtils.isNotEmpty(r)) {
                    if (r!!.ecgs != null && r.ecgs!!.size > 0) mergeResult.addEcgs(r.ecgs)
                    if (VitalSignValidator.isValidHeartRate(r.heartRate)) {
                        totalHR += r.heartRate
                        hrCount++
                    }
                    if (VitalSignValidator.isValidBloodPressure(r.systolic, r.diastolic)) {
                        totalSystolic += r.systolic
                        totalDiastolic += r.diastolic
                        bloodPressureCount++
                    }
                    if (VitalSignValidator.isValidRR(r.rr)) {
                        // epqSum and qtCount hold the RR sum and count, while qtSum and epqCount
                        // hold HRV.
                        epqSum += r.rr
                        qtCount++
                    }
                    if (VitalSignValidator.isValidHRV(r.hrv)) {
                        qtSum += r.hrv
                        epqCount++
                    }
                    if (index == 0) mergeResult.from = r.from
                    mergeResult.to = r.to
                    index++
                }
                // a later successful result clears an earlier error
                error = null
            } else {
                // Only the last item decides. [error, ok] yields the merged record, while [ok,
                // error] returns this error and drops the window's data.
                error = result.error()
            }
        }
        return if (error != null) {
            Result.error(error)
        } else {
            if (hrCount > 0) {
                // Integer division truncates: heart rates 70 and 71 give 141 / 2 = 70. Systolic
                // and diastolic behave the same way, while RR and HRV stay float.
                mergeResult.heartRate = totalHR / hrCount
            }
            if (bloodPressureCount > 0) {
                mergeResult.systolic = totalSystolic / bloodPressureCount
                mergeResult.diastolic = totalDiastolic / bloodPressureCount
            }
            if (qtCount > 0) {
                mergeResult.rr = epqSum / qtCount
            }
            if (epqCount > 0) {
                mergeResult.hrv = qtSum / epqCount
            }
            Result.response(mergeResult)
        }
    }

    fun startMeasureECG(): Observable<Result<MeasureRecord>> {
        // buffer emits every second even when no samples arrived, and calcAverageECG turns such an
        // empty list into an empty record.
        return deviceApi.startMeasureEcg()
            .subscribeOn(Schedulers.io())
            .doOnNext { measureResult -> updateEcgPoints(measureResult) }
            .buffer(1, TimeUnit.SECONDS)
            .map { measureResults -> calcAverageECG(measureResults) }
    }

    private fun updateEcgPoints(result: Result<MeasureRecord>?) {
        // A null result throws here, inside doOnNext, which errors the stream.
        val measureRecord = result!!.response() as MeasureRecord?
        if (measureRecord != null) {
            if (measureRecord.ecgs != null && measureRecord.ecgs!!.size > 0) ecgPoints.onNext(measureRecord.ecgs!!)
        }
    }

    fun stopMeasureECG(): Completable {
        return deviceApi.stopMeasureECG()
    }

}
