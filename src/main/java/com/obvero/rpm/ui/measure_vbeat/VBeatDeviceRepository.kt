/*
 * Wraps an ECG device stream for the measurement screen, splitting it into two outputs. Each raw
 * device result first pushes its ECG samples to ecgPoints for live drawing, and only then is
 * batched into one-second windows. Each window is merged into one record holding all its ECG
 * samples and averaged vitals. The per-window stream runs on the IO scheduler, and stopping goes
 * straight to the device.
 */
package com.obvero.rpm.ui.measure_vbeat

import com.obvero.omh.schema.Point
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.devices.device_api.ecg.IECGDevice
import com.obvero.rpm.helper.ObjectUtils
import com.obvero.rpm.helper.VitalSignValidator

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class VBeatDeviceRepository(val iDevice: IECGDevice) {
    /**
     * A PublishSubject does not replay, so a subscriber sees only sample lists emitted after it
     * subscribes; empty lists are never sent.
     */
    val ecgPoints: PublishSubject<List<Point>> = PublishSubject.create()

    /**
     * The live points are emitted before buffering, so drawing is not delayed by the one-second
     * window; a window with no results reaches calcAverageECG as an empty list and yields
     * success(null).
     */
    fun startMeasureEcg(mac: String): Observable<Result<MeasureRecord?>> {
        return iDevice.startMeasureEcg()
            .subscribeOn(Schedulers.io())
            .doOnNext { updateDataPoints(it) }
            .buffer(1, TimeUnit.SECONDS)
            .map { calcAverageECG(it) }
    }

    fun stopMeasureEcg(): Completable {
        return iDevice.stopMeasureECG()
    }

    private fun updateDataPoints(result: Result<MeasureRecord?>?) {
        // A failed or null result gives a null list here, so nothing is emitted for it.
        val ecgs = result?.getOrNull()?.ecgs

        if (ecgs != null && ecgs.size > 0) {
            ecgPoints.onNext(ecgs)
        }
    }

    /**
     * Merges one window into one record: ECG lists are concatenated in arrival order, and each
     * vital is averaged only over the results where it passed validation. Integer vitals use
     * integer division, e.g. heart rates 72 and 73 give 145 / 2 = 72.
     */
    private fun calcAverageECG(results: List<Result<MeasureRecord?>>): Result<MeasureRecord?>{
        val data = MeasureRecord.init()
        var count0 = 0
        var count1 = 0
        var count2 = 0
        var count3 = 0
        var acc1 = 0
        var acc2 = 0
        var acc3 = 0
        var acc5 = 0f
        var acc6 = 0f
        // Sentinels meaning no time range seen yet; from only shrinks and to only grows across the
        // window.
        var from: Long = Long.MAX_VALUE
        var to: Long = 0
        // A failure is only reported when no successful result follows it
        var error: Throwable? = null

        for (res in results) {
            if (res.isFailure) {
                // When several failures are not followed by a success, the last one is returned.
                error = res.exceptionOrNull()
            } else {
                error = null
                val wrapper = res.getOrNull()

                // The time range is widened before the emptiness check below, so a result skipped
                // as empty still extends from and to.
                from = from.coerceAtMost(wrapper?.from ?: Long.MAX_VALUE)
                to = to.coerceAtLeast(wrapper?.to ?: 0L)

                if (!ObjectUtils.isNotEmpty(wrapper)) {
                    continue
                }

                if (wrapper!!.ecgs?.isNotEmpty() == true) {
                    data.addEcgs(wrapper.ecgs)
                }

                if (VitalSignValidator.isValidHeartRate(wrapper.heartRate)) {
                    count0++
                    acc1 += wrapper.heartRate
                }

                // Systolic and diastolic share one counter because they are only accepted as a
                // valid pair.
                if (VitalSignValidator.isValidBloodPressure(wrapper.systolic, wrapper.diastolic)) {
                    count1++
                    acc2 += wrapper.systolic
                    acc3 += wrapper.diastolic
                }

                if (VitalSignValidator.isValidRR(wrapper.rr)) {
                    count2++
                    acc5 += wrapper.rr
                }

                if (VitalSignValidator.isValidHRV(wrapper.hrv)) {
                    count3++
                    acc6 += wrapper.hrv
                }
            }
        }

        if (error != null) {
            return Result.failure(error)
        }

        if (count0 > 0) {
            data.heartRate = acc1 / count0
        }

        if (count1 > 0) {
            data.systolic = acc2 / count1
            data.diastolic = acc3 / count1
        }

        if (count2 > 0) {
            data.rr = acc5 / count2
        }

        if (count3 > 0) {
            data.hrv = acc6 / count3
        }

        // Without a usable range, any averages computed above are dropped and success(null) is
        // returned; a to of 0 counts as no range.
        if (from != Long.MAX_VALUE && to != 0L) {
            data.from = from
            data.to = to

            return Result.success(data)
        }

        return Result.success(null)
    }
}
