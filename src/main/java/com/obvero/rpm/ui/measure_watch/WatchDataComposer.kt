/*
 * Builds one patient log from a watch reading and fills in each vital sign that passes validation.
 * Heart rate keeps the reading's from and to span, while the other vitals are stamped only with
 * its end time. It returns null when no vital passes, so a reading with nothing valid produces no
 * log content.
 */
package com.obvero.rpm.ui.measure_watch

import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.services.LoggingService
import timber.log.Timber

class WatchDataComposer(val device: HealthDevice, val userAuth: UserAuth) {
    fun compose(data: MeasureRecord?): PatientLog? {
        // Throws if the basic log cannot be generated, before any vital sign is checked.
        val log = LoggingService.generateBasic(device, userAuth)!!
        var haveContent = false

        if (data != null) {
            if (VitalSignValidator.isValidHeartRate(data.heartRate)) {
                val hr = RecordBuilder.createHeartRate(
                    data.heartRate,
                    data.from,
                    data.to,
                )
                log.heartRate = hr
                haveContent = true
            }

            if (VitalSignValidator.isValidBloodPressure(data.systolic, data.diastolic)) {
                // Unlike heart rate, blood pressure, SpO2 and temperature are stamped only with
                // the reading's end time.
                val bp = RecordBuilder.createBloodPressure(
                    data.systolic,
                    data.diastolic,
                    data.to,
                )

                log.bloodPressure = bp
                haveContent = true
            }

            if (VitalSignValidator.isValidOxygenSaturation(data.bloodOxygen)) {
                val spo2 = RecordBuilder.createSPO2(data.bloodOxygen, data.to)
                log.oxygenSaturation = spo2
                haveContent = true
            }

            if (VitalSignValidator.isValidTemp(data.bodyThermal)) {
                val bdt = RecordBuilder.createBodyTemperature(data.bodyThermal, data.to)
                log.bodyTemperature = bdt
                haveContent = true
            }

            // Set even when no vital passed, but that log is then discarded by the null return.
            log.measureTime = data.to
        }
        Timber.i("log: $log")
        // Example: a reading with a valid heart rate and nothing else valid returns a log holding
        // only heartRate, while a null reading returns null.
        return if (haveContent) log else null
    }
}
