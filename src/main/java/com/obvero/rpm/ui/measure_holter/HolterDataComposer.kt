/*
 * Turns one MeasureRecord into a PatientLog for the device and user. Heart rate, SpO2 with its
 * pleth waveform, and simplified ECG are each attached only when valid or present. It returns null
 * when none of them was attached.
 */
package com.obvero.rpm.ui.measure_holter

import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.Pleth
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.services.LoggingService
import com.obvero.rpm.ui.measure_ecg.EcgConverter

class HolterDataComposer(val device: HealthDevice, val userAuth: UserAuth) {
    /**
     * This one converter is passed to every ECG conversion this composer makes.
     */
    private val ecgConverter = EcgConverter()

    /**
     * A null record, or one where every check fails, gives null. The base log from LoggingService
     * is still built first.
     */
    fun compose(record: MeasureRecord?): PatientLog? {
        val log = LoggingService.generateBasic(device, userAuth)!!
        var added = false
        if (record != null) {
            if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
                log.heartRate = RecordBuilder.createHeartRate(record.heartRate, record.from, record.to)
                added = true
            }

            if (VitalSignValidator.isValidOxygenSaturation(record.bloodOxygen)) {
                val plethList = mutableListOf<Pleth>()
                // Each pleth entry is a (value, date) pair, converted in order into the list sent
                // with the SpO2 value.
                for (i in 0 until record.pleth!!.size) {
                    val (value, date) = record.pleth!![i]
                    plethList.add(RecordBuilder.createPleth(value, date))
                }
                log.oxygenSaturation = RecordBuilder.createSPO2WithPleth(record.bloodOxygen, record.pi, plethList, record.to)
                added = true
            }

            // A null ecgs list counts as size 0 through the elvis, so the ECG part is skipped.
            if (record.ecgs?.size ?: 0 > 0) {
                log.simplifiedEcg = RecordBuilder.createECGsWithConverter(
                    record.ecgs!!,
                    record.from, record.to, ecgConverter
                )
                added = true
            }
            // The measure time is set even when nothing was added, but the log is then dropped by
            // the check below.
            log.measureTime = record.to
        }

        return if (added) {
            log
        } else {
            null
        }
    }
}
