/*
 * Builds a PatientLog for upload from one measurement record, adding heart rate, SpO2 with its
 * pleth waveform, and a simplified ECG only where each passes its check. It starts from a basic
 * log that LoggingService fills from the device and user, and returns null unless at least one of
 * those three sections was added.
 */
package com.obvero.rpm.ui.measure_vbeat

import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.Pleth
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.services.LoggingService

class VBeatDataComposer(
    val healthDevice: HealthDevice,
    val userAuth: UserAuth
) {
    /**
     * Held for the composer's lifetime and passed to RecordBuilder so every ECG sample list is
     * converted the same way.
     */
    private val ecgConverter = VBeatEcgConverter()

    fun compose(record: MeasureRecord?): PatientLog? {
        // The !! makes compose throw if no basic log can be generated, even when record is null.
        val patient = LoggingService.generateBasic(healthDevice, userAuth)!!
        var hasValidData = false

        // A null record skips every section, so hasValidData stays false and null is returned.
        record?.run {
            if (VitalSignValidator.isValidHeartRate(heartRate)) {
                patient.heartRate = RecordBuilder.createHeartRate(heartRate, from, to)
                hasValidData = true
            }

            if (VitalSignValidator.isValidOxygenSaturation(bloodOxygen)) {
                val plethList = mutableListOf<Pleth>()

                // Whenever bloodOxygen is valid, pleth must be non-null, because the !! throws
                // otherwise; an empty pleth list still produces an SpO2 entry with no waveform.
                for (i in pleth!!.indices) {
                    val (first, second) = pleth!![i]
                    plethList.add(RecordBuilder.createPleth(first, second))
                }

                patient.oxygenSaturation = RecordBuilder.createSPO2WithPleth(
                    bloodOxygen,
                    pi,
                    plethList,
                    to
                )

                hasValidData = true
            }

            // Add simplified ECG if ecgs list has at least one sample point
            if ((ecgs?.size ?: 0) > 0) {
                // Unlike heart rate and SpO2, the ECG section is not checked by
                // VitalSignValidator; any non-empty list is enough.
                patient.simplifiedEcg = RecordBuilder.createECGsWithConverter(
                    ecgs!!,
                    from,
                    to,
                    ecgConverter
                )

                hasValidData = true
            }

            /**
             * Set whenever a record exists, but it only reaches the caller if some section above
             * was valid.
             */
            patient.measureTime = to
        }

        return if (hasValidData) patient else null
    }
}
