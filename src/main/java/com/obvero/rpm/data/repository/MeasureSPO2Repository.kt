/*
 * Streams pulse-oximeter readings. Each raw reading with a valid oxygen value and waveform is
 * pushed to graphStorageResult. Readings are then buffered per second and averaged into
 * oxygen-saturation and heart-rate records, and their waveform points are appended to
 * plethListTotal. startMeasureTime links consecutive windows, so each heart-rate record spans from
 * the previous window's end to the current one.
 */
package com.obvero.rpm.data.repository

import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureResult
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.spo2.ISPO2Device
import com.obvero.rpm.devices.device_api.spo2.OxygenRecord
import com.obvero.rpm.helper.UserAuth

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class MeasureSPO2Repository (val device: ISPO2Device, val mDevice: HealthDevice?, val userAuth: UserAuth) {
    private var startMeasureTime = AtomicLong(0L)
    /**
     * Grows across all successful windows and is never cleared here. plethListTotal() hands out
     * this same list, not a copy.
     */
    private val plethListTotal = ArrayList<Point>()
    val graphStorageResult = PublishSubject.create<List<Point>>()

    fun startCMD(): Observable<Result<MeasureResult>> {
        // Each call restarts the timing, so the first heart-rate record runs from this call to the
        // end of the first window.
        startMeasureTime = AtomicLong(Date().time)
        // Empty one-second buffers are filtered out, so no window is reported when the device
        // sends nothing.
        return device.measureOxySaturation()
                .subscribeOn(Schedulers.io())
                .doOnNext { measureResult -> updateSpo2Point(measureResult) }
                .buffer(1, TimeUnit.SECONDS)
                .filter { measureResult -> measureResult.isNotEmpty() }
                .map { measureResult -> calcAverageSpo2(measureResult) }

    }

    private fun calcAverageSpo2(measureResultList: List<Result<OxygenRecord>>): Result<MeasureResult> {
        val iterator = measureResultList.listIterator()
        val oxyVal = ArrayList<Int>()
        val hrVal = ArrayList<Int>()
        val perfusion = ArrayList<Double>()
        val infraFiltered = ArrayList<Point>()
        var error: Throwable? = null
        while (iterator.hasNext()) {
            val response = iterator.next()
            // Any error in the window makes the whole window return that error, and none of its
            // points reach plethListTotal.
            if (response.isError) {
                error = response.error()
            } else {
                val result: OxygenRecord? = response.response()
                if (result != null) {
                    // A reading with oxy -1 is dropped whole: its heart rate, perfusion and
                    // waveform are not used either.
                    if (result.oxy != -1) {
                        oxyVal.add( result.oxy)
                        hrVal.add(result.heartRate)
                        perfusion.add(result.pi)
                        infraFiltered.addAll(result.pleths)
                    }
                }
            }
        }
        if (error != null) return Result.error(error)
        plethListTotal.addAll(infraFiltered)
        val averagePi = calcAverage(perfusion)
        // Averages truncate, so oxygen values 97 and 98 give 97. An empty list gives 0.
        val averageOxy = calcAverageInt(oxyVal)
        val averageHr = calcAverageInt(hrVal)
        val measureResult = MeasureResult()
        val endTime = Date().time
        val startTime = startMeasureTime.get()
        val oxygen =  RecordBuilder.createSPO2WithPoints(
                averageOxy, averagePi.toFloat(), infraFiltered, endTime)

        oxygen.oxygenSaturation
        measureResult.oxygenSaturation(oxygen)
        val heartRate = RecordBuilder.createHeartRate(averageHr, startTime, endTime)
        measureResult.heartRate(heartRate)
        // Moves the start mark to this window's end for the next heart-rate record.
        startMeasureTime.set(endTime)
        return Result.response(measureResult)
    }

    fun plethListTotal(): ArrayList<Point> {
        return plethListTotal
    }

    fun calcAverage(list: ArrayList<Double>?): Double {
        var rv = 0.0
        if (list != null && !list.isEmpty()) {
            var sum = 0.0
            for (i in list) sum += i
             rv =  sum / list.size
        }
        return rv
    }

    fun calcAverageInt(list: ArrayList<Int>?): Int {
        var rv = 0
        if (list != null && !list.isEmpty()) {
            var sum = 0
            for (i in list) sum += i
            rv = sum / list.size
        }
        return rv
    }

    fun updateSpo2Point(result: Result<OxygenRecord>) {
        val oxyRecord = result.response()
        if (oxyRecord != null) {
            if (oxyRecord.oxy != -1 && !oxyRecord.pleths.isEmpty()) {
                graphStorageResult.onNext(oxyRecord.pleths)
            }
        }
    }



}
