/*
 * Wraps a holter device API. startMiniMonitor subscribes to the device's measure stream on the IO
 * scheduler. It first pushes each raw result's ECG and pleth points to two subjects. It then
 * gathers results into one-second windows and merges each window into one averaged MeasureRecord
 * result. stopMiniMonitor sends a stop request to the device on the IO scheduler.
 */
package com.obvero.rpm.ui.measure_holter

import com.obvero.omh.schema.Point
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.data.model.Result
import com.obvero.rpm.devices.device_api.holter.IHolterDevice
import com.obvero.rpm.helper.ObjectUtils
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class HolterDeviceRepository(private val deviceApi: IHolterDevice, val mDevice: HealthDevice, val userAuth: UserAuth){
    /**
     * These are PublishSubjects, so a subscriber only receives point lists pushed after it
     * subscribes; nothing is replayed.
     */
    val ecgPoints = PublishSubject.create<List<Point>>()
    val ppgPoints = PublishSubject.create<List<Point>>()

    fun startMiniMonitor(mac: String): Observable<Result<MeasureRecord>> {
        return deviceApi.measure(mac)
            .subscribeOn(Schedulers.io())
            .doOnNext(::updateDataPoints)
            .buffer(1, TimeUnit.SECONDS)
            .map(::calcAverageECG)
    }

    /**
     * Error results and null responses push nothing.
     */
    private fun updateDataPoints(measurement: Result<MeasureRecord>) {
        val rec = measurement.response()

        if (rec != null) {
            val ecgs = rec.ecgs
            if (ecgs != null && ecgs.size > 0) {
                ecgPoints.onNext(ecgs)
            }
            val pleth = rec.pleth
            if (pleth != null && pleth.size > 0) {
                ppgPoints.onNext(pleth)
            }
        }
    }

    /**
     * ECG, pleth and the QRS, PVC, ST and R data are appended in window order. from comes from the
     * first counted record and to from the last. Heart rate, SpO2 and pi are averaged only over
     * values that pass the validator. For example, heart rates 70, 73 and one invalid value give
     * hrAvg 143 and hrCount 2, so heartRate is 71 by integer division.
     */
    private fun calcAverageECG(recordList: MutableList<Result<MeasureRecord>>): Result<MeasureRecord> {
        var mRecord = MeasureRecord.buildFromHolterMeasure()
        var spo2Avg = 0
        var spo2Count = 0
        var prAvg = 0
        var pulseAvg = 0
        var bateryAvg = 0
        var hrCount = 0
        var hrAvg = 0
        var to = 0.0F
        var piCount = 0
        var measureNumber = 0
        var err: Throwable? = null
        for (measurement in recordList) {
            if (!measurement.isError) {
                val rec = measurement.response()
                // Only records counted here raise measureNumber, the divisor for battery, PR and
                // pulse.
                if (ObjectUtils.isNotEmpty(rec)) {
                    if (rec!!.ecgs != null && rec.ecgs!!.size > 0) {
                        mRecord.addEcgs(rec.ecgs)
                    }
                    if (rec.pleth != null && rec.pleth!!.size > 0) {
                        mRecord.addPleth(rec.pleth!!)
                    }
                    mRecord.addEcgQRS(rec.ecgQRS)
                    mRecord.addEcgPVCs(rec.ecgPVCs)
                    mRecord.addEcgST(rec.ecgST)
                    mRecord.addEcgR(rec.ecgR)
                    prAvg += rec.spo2PR
                    pulseAvg += rec.spo2Pulse
                    bateryAvg += rec.battery
                    if (VitalSignValidator.isValidHeartRate(rec.heartRate)) {
                        hrAvg += rec.heartRate
                        hrCount += 1
                    }
                    if (VitalSignValidator.isValidOxygenSaturation(rec.bloodOxygen)) {
                        spo2Avg += rec.bloodOxygen
                        spo2Count += 1
                    }
                    if (VitalSignValidator.isValidPi(rec.pi)) {
                        to += rec.pi
                        piCount += 1
                    }
                    if (measureNumber == 0) {
                        mRecord.from = rec.from
                    }
                    mRecord.to = rec.to
                    measureNumber += 1
                }
                // a successful result clears any earlier error, so only a failing last result is reported
                err = null
            } else {
                err = measurement.error()
            }
        }
        // When the window's last result is an error, all merged data from that window is dropped
        // and only the error is returned.
        if (err != null) {
            return Result.error(err)
        }
        if (hrCount > 0) {
            mRecord.heartRate = hrAvg / hrCount
        }
        if (spo2Count > 0) {
            mRecord.bloodOxygen = spo2Avg / spo2Count
            // measureNumber is at least 1 here, because a valid SpO2 reading means a record was
            // counted. When no SpO2 in the window was valid, battery, PR and pulse are left unset.
            mRecord.battery = bateryAvg / measureNumber
            mRecord.spo2PR = prAvg / measureNumber
            mRecord.spo2Pulse = pulseAvg / measureNumber
        }
        if (piCount > 0) {
            // to holds the pi sum, and the division is in floating point. For example, 1.2 and 1.5
            // give 1.35.
            mRecord.pi = to / piCount.toFloat()
        }
        return Result.response(mRecord)
    }

    /**
     * Stopping is a separate call. The Observable from startMiniMonitor must still be disposed by
     * whoever subscribed to it.
     */
    fun stopMiniMonitor(): Completable {
        return deviceApi.stopMeasure()
            .subscribeOn(Schedulers.io())
    }
}
