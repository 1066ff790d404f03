/*
 * Turns one ScaleResponse, together with optional body-composition figures from PeopleGeneral,
 * into a PatientLog built on the basic log for the device and user. Weight and composition metrics
 * are added only for a DONE measurement, and heart rate only when its own state is DONE. Every
 * entry is stamped with the response's end time. If nothing valid was added, the log is discarded
 * and null is returned.
 */
package com.obvero.rpm.ui.measure_scale

import com.obvero.omh.RecordBuilder
import com.obvero.omh.UserInfo
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.PeopleGeneral
import com.obvero.rpm.devices.device_api.scale.ScaleMeasureState
import com.obvero.rpm.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.devices.device_api.scale.uni.UniScaleResponse
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.services.LoggingService

class ScaleDataComposer(val device: HealthDevice, val userAuth: UserAuth) {

    fun compose(
        record: ScaleResponse?,
        people: PeopleGeneral?,
        userInfo: UserInfo
    ): PatientLog? {
        // The !! throws NullPointerException if no basic log can be generated.
        val log = LoggingService.generateBasic(device, userAuth)!!
        // Records whether any metric was added, which decides between returning the log and
        // returning null.
        var gotData = false
        record?.let {
            log.measureTime = it.to
            if (it.state == ScaleMeasureState.DONE) {
                if (VitalSignValidator.isValidWeight(record.weight)) {
                    log.bodyWeight = RecordBuilder.createBodyWeight(it.weight, it.to)
                    gotData = true
                }
                // Composition metrics are added whenever people is present, even if the weight
                // failed validation.
                people?.let { p ->
                    log.bodyMassIndex =
                        RecordBuilder.createBodyMassIndex(p.htBMI, it.to)
                    log.bodyFatPercentage =
                        RecordBuilder.createBodyFatPercentage(p.htBodyfatPercentage, it.to)
                    log.muscleMass = RecordBuilder.createMuscleMass(p.htMuscleKg, it.to)
                    log.waterPercentage =
                        RecordBuilder.createWaterPercentage(p.htWaterPercentage, it.to)
                    log.visceralFat = RecordBuilder.createVisceralFat(p.htVFAL, it.to)
                    log.boneMass = RecordBuilder.createBoneMass(p.htBoneKg, it.to)
                    log.basalMetabolicRate = RecordBuilder.createBMR(p.htBMR, it.to)
                    log.proteinPercentage =
                        RecordBuilder.createProteinPercentage(p.htProteinPercentage, it.to)
                    // Subcutaneous fat is derived from the body-fat percentage rather than read
                    // from the response. fatLevel below is likewise derived from BMI.
                    log.subcutaneousFatPercentage =
                        RecordBuilder.createSubcutaneousFatPercentage(
                            UniScaleResponse.countVFPercentage(p.htBodyfatPercentage),
                            it.to
                        )
                    log.fatLevel = RecordBuilder.createFatLevel(p.htBMI, it.to)
                    log.leanBodyMass = RecordBuilder.createLeanBodyMass(p.leanBodyMass, it.to)
                    log.bodyType = RecordBuilder.createBodyType(p.htBodyType, it.to)
                    log.suggestWeight = RecordBuilder.createSuggestWeight(p.htIdealWeightKg, it.to)
                    // Body fat is built from userInfo and the raw impedance instead of from
                    // PeopleGeneral.
                    log.bodyFat = RecordBuilder.createBodyFat(userInfo, record.impedance, it.to)
                    gotData = true
                }
            }
            /**
             * This is checked whatever the main state is. A still-measuring reading with a
             * finished, valid heart rate therefore yields a log holding only heartRate, spanning
             * from to to.
             */
            if (it.hrState == ScaleMeasureState.DONE && VitalSignValidator.isValidHeartRate(it.heartRate)) {
                log.heartRate = RecordBuilder.createHeartRate(record.heartRate, it.from, it.to)
                gotData = true
            }
        }
        return if (gotData) log else null
    }
}
