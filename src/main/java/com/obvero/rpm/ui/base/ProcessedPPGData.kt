/*
 * Parses a monitoring packet with PPGDataParser and builds schema records through RecordBuilder
 * for whichever of blood pressure and respiratory rate the packet contains. A reading that is
 * absent leaves its field null.
 */
package com.obvero.rpm.ui.base

import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.RespiratoryRate
import com.obvero.rpm.ui.measure_spo2.model.PPGDataParser

class ProcessedPPGData(dataPacket: String) {
    var bloodPressure: BloodPressure? = null
    var respiratoryRate: RespiratoryRate? = null

    init {
        val response = PPGDataParser.parse(dataPacket)
        // Inside with, a bare bloodPressure means the parsed data's field, so the outer properties
        // must be assigned through this@ProcessedPPGData.
        with(response.data) {
            val bloodPressureAux = this.bloodPressure
            val respiratoryRateAux = this.respiratoryRate

            if (bloodPressureAux != null) {
                this@ProcessedPPGData.bloodPressure = RecordBuilder.createBloodPressure(
                    bloodPressureAux.systolic, bloodPressureAux.diastolic, bloodPressureAux.dateTime
                )
            }
            if (respiratoryRateAux != null) {
                this@ProcessedPPGData.respiratoryRate = RecordBuilder.createRR(
                    respiratoryRateAux.value.toFloat(), respiratoryRateAux.dateTime
                )
            }
        }
    }
}
