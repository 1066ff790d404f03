/*
 * Turns one measurement record into a PatientLog for the device and user. It adds heart rate,
 * blood pressure, HRV and ECG sections, each only when its check passes. It returns null when the
 * record is null or no section was added.
 */
package com.obvero.rpm.ui.measure_ecg

import com.obvero.omh.IEcgConverter
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.services.LoggingService

class ECGDataComposer(
    val device: HealthDevice,
    val userAuth: UserAuth
) {
    /**
     * Handed to RecordBuilder so that the ECG samples are converted when the log is built.
     */
    private val ecgConverter: IEcgConverter = EcgConverter()

    fun compose(record: MeasureRecord?): PatientLog? {
        // Basic prepared
        val patientLog = LoggingService.generateBasic(device, userAuth)!!

        // Records whether any section was filled, which decides the return value.
        var prepared = false
        if (record != null) {
            if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
                // Heart rate
                prepared = true
                patientLog.heartRate = RecordBuilder.createHeartRate(record.heartRate, record.from, record.to)
            } 
            if (VitalSignValidator.isValidBloodPressure(record.systolic, record.diastolic)) {
                // Blood pressure
                prepared = true
                patientLog.bloodPressure = RecordBuilder.createBloodPressure(
                    record.systolic, record.diastolic, record.to)
            }
            if (VitalSignValidator.isValidHRV(record.hrv)) {
                // HRV
                prepared = true
                patientLog.heartRateVariability = RecordBuilder.createHRV(record.hrv, record.to)
            }

            // A null or empty ecgs list is skipped. The size check ensures the !! below sees a
            // non-null list.
            if((record.ecgs?.size ?: 0) > 0){
                // ECG
                prepared = true
                patientLog.simplifiedEcg = RecordBuilder.createECGsWithConverter(
                    record.ecgs!!, record.from, record.to, ecgConverter)
            }

            // Set even when no section is valid, but in that case the log is discarded.
            patientLog.measureTime = record.to
        }
        // Example: a record with only a valid heart rate returns a log holding just heartRate and
        // measureTime.
        return if (prepared) patientLog else null
    }
}
