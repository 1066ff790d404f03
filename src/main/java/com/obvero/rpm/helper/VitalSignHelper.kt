/*
 * Flattens one locally stored patient log into a list of upload records, one BaseVitalSignInfo per
 * measurement present in the log. detectVitalSigns reads the log and its session id, then checks
 * each measurement slot in a fixed order. For every slot that is not null, it passes the shared
 * device fields plus that slot's time frame, capability name, value and unit to
 * buildBaseVitalSignInfo, which also stamps the current platform. Blood pressure is split into a
 * systolic and a diastolic record, blood glucose gets extra metadata after it is built, and the
 * electrocardiogram slot adds nothing. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.obvero.rpm.helper

import com.obvero.omh.HealthUnits
import com.obvero.rpm.data.api.request.BaseVitalSignInfo
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.model.VSCapability
import java.util.ArrayList

/**
 * Holds no instance state; all behaviour sits in the companion object, so callers use
 * VitalSignHelper.detectVitalSigns without creating an instance.
 */
class VitalSignHelper {

    /**
     * Companion members act as static helpers; the builder is private, so detectVitalSigns is the
     * only entry point visible outside the class.
     */
    companion object {

        /**
         * Builds one record from fields that are already extracted, so each measurement section in
         * detectVitalSigns only has to pick its own times, capability name, value and unit. Every
         * parameter is nullable and passed through unchanged except hwid, which is turned into
         * text. The platform is not a parameter; it is read from DeviceHelper at the moment of the
         * call. value is typed Any?, so whatever value type a measurement carries fits the same
         * record.
         */
        private fun buildBaseVitalSignInfo(
            deviceModel: String?,
            hwid: Long?,
            startDateTime: Long?,
            endDateTime: Long?,
            ssid: Long?,
            vitalSign: String?,
            value: Any?,
            unit: HealthUnits?
        ): BaseVitalSignInfo {
            // hwid.toString() runs on the nullable Long through Kotlin's Any?.toString(), so a
            // missing hardware id arrives as the text "null", not as a null field; an id of 1234
            // becomes "1234". DeviceHelper.currentPlatform() is called again for each record, so
            // every record carries the platform reported when it was built.
            return BaseVitalSignInfo(
                vitalSign = vitalSign,
                ssid = ssid,
                hwid = hwid.toString(),
                deviceModel = deviceModel,
                value = value,
                unit = unit,
                startDateTime = startDateTime,
                endDateTime = endDateTime,
                platform = DeviceHelper.currentPlatform().value
            )
        }

        /**
         * Produces the upload records for one stored log. Each section is guarded by a let on its
         * measurement object, so a record is added only when that object exists; the value, unit
         * and times inside it are still read through safe calls and may be null in the added
         * record. Records appear in section order, not time order. Respiratory rate takes its
         * times from timeInterval and the other sections from effectiveTimeFrame; in each,
         * startTime becomes startDateTime and time becomes endDateTime. At most 23 records come
         * out.
         */
        fun detectVitalSigns(localPatientLog: LocalPatientLog): ArrayList<BaseVitalSignInfo> {
            // log may be null. In that case every patientLog?. guard below short-circuits, nothing
            // is added, and the method returns an empty list instead of failing.
            val patientLog = localPatientLog.log
            // The session id lives on the stored entry, not on the log itself. It is reused as
            // ssid for every record from this entry, which ties all of them to one session.
            val ssid = localPatientLog.sessionId

            // A new list is created on each call, so each result is separate from the results of
            // later calls.
            val vitalSigns: ArrayList<BaseVitalSignInfo> = arrayListOf()

            // PatientLog.heartRate
            patientLog?.heartRate?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.heartRate?.effectiveTimeFrame?.startTime,
                        patientLog.heartRate?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.HEART_RATE.value,
                        patientLog.heartRate?.heartRate?.value,
                        patientLog.heartRate?.heartRate?.unit
                    )
                )
            }

            // PatientLog.respiratoryRate
            patientLog?.respiratoryRate?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.respiratoryRate?.timeInterval?.startTime,
                        patientLog.respiratoryRate?.timeInterval?.time,
                        ssid,
                        VSCapability.RESPIRATORY_RATE.value,
                        patientLog.respiratoryRate?.rr?.value,
                        patientLog.respiratoryRate?.rr?.unit
                    )
                )
            }

            // PatientLog.bloodPressure
            patientLog?.bloodPressure?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.bloodPressure?.effectiveTimeFrame?.startTime,
                        patientLog.bloodPressure?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.SYSTOLIC_BLOOD_PRESSURE.value,
                        patientLog.bloodPressure?.systolic?.value,
                        patientLog.bloodPressure?.systolic?.unit
                    )
                )
                // Blood pressure yields a second record from the same bloodPressure object. It
                // reuses the same start and end times and differs from the systolic record only in
                // its capability name and in taking the diastolic value and unit. Both records are
                // added in the same block, so a bloodPressure that is not null always contributes
                // two consecutive records, even when one of the two readings is null.
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.bloodPressure?.effectiveTimeFrame?.startTime,
                        patientLog.bloodPressure?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.DIASTOLIC_BLOOD_PRESSURE.value,
                        patientLog.bloodPressure?.diastolic?.value,
                        patientLog.bloodPressure?.diastolic?.unit
                    )
                )
            }

            // PatientLog.bloodGlucose
            patientLog?.bloodGlucose?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.bloodGlucose?.effectiveTimeFrame?.startTime,
                        patientLog.bloodGlucose?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.BLOOD_GLUCOSE.value,
                        patientLog.bloodGlucose?.glucose?.value,
                        patientLog.bloodGlucose?.glucose?.unit,
                    ).apply {
                        // Glucose context is set on the built record with apply rather than
                        // through the builder, because buildBaseVitalSignInfo has no parameters
                        // for it. These properties are assigned after construction, so they must
                        // stay writable on BaseVitalSignInfo. No other section assigns them.
                        mealRel = patientLog.bloodGlucose?.metadata?.mealRel
                        // sleepRel follows the same path as mealRel: it is read from the glucose
                        // metadata through safe calls, so a missing metadata object leaves it
                        // null.
                        sleepRel = patientLog.bloodGlucose?.metadata?.sleepRel
                        // specimenSrc is the last of the three metadata copies. apply returns the
                        // configured record itself, and that record is what gets added to the
                        // list.
                        specimenSrc = patientLog.bloodGlucose?.metadata?.specimenSrc
                    }
                )
            }

            // PatientLog.bodyTemperature
            patientLog?.bodyTemperature?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.bodyTemperature?.effectiveTimeFrame?.startTime,
                        patientLog.bodyTemperature?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.BODY_TEMPERATURE.value,
                        patientLog.bodyTemperature?.temperature?.value,
                        patientLog.bodyTemperature?.temperature?.unit
                    )
                )
            }

            // PatientLog.oxygenSaturation
            patientLog?.oxygenSaturation?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.oxygenSaturation?.effectiveTimeFrame?.startTime,
                        patientLog.oxygenSaturation?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.OXYGEN_SATURATION.value,
                        patientLog.oxygenSaturation?.oxygenSaturation?.value,
                        patientLog.oxygenSaturation?.oxygenSaturation?.unit
                    )
                )
            }

            // PatientLog.bodyWeight
            patientLog?.bodyWeight?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.bodyWeight?.effectiveTimeFrame?.startTime,
                        patientLog.bodyWeight?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.BODY_WEIGHT.value,
                        patientLog.bodyWeight?.mBodyWeight?.value,
                        patientLog.bodyWeight?.mBodyWeight?.unit
                    )
                )
            }

            // PatientLog.stepCount
            patientLog?.stepCount?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.stepCount?.effectiveTimeFrame?.startTime,
                        patientLog.stepCount?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.STEP_COUNT.value,
                        patientLog.stepCount?.mStepCount?.value,
                        patientLog.stepCount?.mStepCount?.unit
                    )
                )
            }

            // PatientLog.ambientTemperature
            patientLog?.ambientTemperature?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.ambientTemperature?.effectiveTimeFrame?.startTime,
                        patientLog.ambientTemperature?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.AMBIENT_TEMPERATURE.value,
                        patientLog.ambientTemperature?.mAmbientTemperature?.value,
                        patientLog.ambientTemperature?.mAmbientTemperature?.unit
                    )
                )
            }

            // PatientLog.heartRateVariability
            patientLog?.heartRateVariability?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.heartRateVariability?.effectiveTimeFrame?.startTime,
                        patientLog.heartRateVariability?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.HEART_RATE_VARIABILITY.value,
                        patientLog.heartRateVariability?.floatValue?.value,
                        patientLog.heartRateVariability?.floatValue?.unit
                    )
                )
            }

            // PatientLog.electroCardioGram: not reported as a vital sign
            patientLog?.electroCardioGram?.let { _ ->
            }

            // PatientLog.bodyMassIndex
            patientLog?.bodyMassIndex?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.bodyMassIndex?.effectiveTimeFrame?.startTime,
                        patientLog.bodyMassIndex?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.BODY_MASS_INDEX.value,
                        patientLog.bodyMassIndex?.mBodyMassIndex?.value,
                        patientLog.bodyMassIndex?.mBodyMassIndex?.unit
                    )
                )
            }

            // PatientLog.bodyFatPercentage
            patientLog?.bodyFatPercentage?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.bodyFatPercentage?.effectiveTimeFrame?.startTime,
                        patientLog.bodyFatPercentage?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.BODY_FAT_PERCENTAGE.value,
                        patientLog.bodyFatPercentage?.mBodyFatPercentage?.value,
                        patientLog.bodyFatPercentage?.mBodyFatPercentage?.unit
                    )
                )
            }

            // PatientLog.muscleMass
            patientLog?.muscleMass?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.muscleMass?.effectiveTimeFrame?.startTime,
                        patientLog.muscleMass?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_MUSCLE_MASS.value,
                        patientLog.muscleMass?.mMuscleMass?.value,
                        patientLog.muscleMass?.mMuscleMass?.unit
                    )
                )
            }

            // PatientLog.waterPercentage
            patientLog?.waterPercentage?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.waterPercentage?.effectiveTimeFrame?.startTime,
                        patientLog.waterPercentage?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_WATER_PERCENTAGE.value,
                        patientLog.waterPercentage?.mWaterPercentage?.value,
                        patientLog.waterPercentage?.mWaterPercentage?.unit
                    )
                )
            }

            // PatientLog.visceralFat
            patientLog?.visceralFat?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.visceralFat?.effectiveTimeFrame?.startTime,
                        patientLog.visceralFat?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_VISCERAL_FAT.value,
                        patientLog.visceralFat?.mVisceralFat?.value,
                        patientLog.visceralFat?.mVisceralFat?.unit
                    )
                )
            }

            // PatientLog.boneMass
            patientLog?.boneMass?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.boneMass?.effectiveTimeFrame?.startTime,
                        patientLog.boneMass?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_BONE_MASS.value,
                        patientLog.boneMass?.mBoneMass?.value,
                        patientLog.boneMass?.mBoneMass?.unit
                    )
                )
            }

            // PatientLog.basalMetabolicRate
            patientLog?.basalMetabolicRate?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.basalMetabolicRate?.effectiveTimeFrame?.startTime,
                        patientLog.basalMetabolicRate?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_BASAL_METABOLIC_RATE.value,
                        patientLog.basalMetabolicRate?.mBasalMetabolicRate?.value,
                        patientLog.basalMetabolicRate?.mBasalMetabolicRate?.unit
                    )
                )
            }

            // PatientLog.proteinPercentage
            patientLog?.proteinPercentage?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.proteinPercentage?.effectiveTimeFrame?.startTime,
                        patientLog.proteinPercentage?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_PROTEIN_PERCENTAGE.value,
                        patientLog.proteinPercentage?.mProteinPercentage?.value,
                        patientLog.proteinPercentage?.mProteinPercentage?.unit
                    )
                )
            }

            // PatientLog.subcutaneousFatPercentage
            patientLog?.subcutaneousFatPercentage?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.subcutaneousFatPercentage?.effectiveTimeFrame?.startTime,
                        patientLog.subcutaneousFatPercentage?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE.value,
                        patientLog.subcutaneousFatPercentage?.mSubcutaneousFatPercentage?.value,
                        patientLog.subcutaneousFatPercentage?.mSubcutaneousFatPercentage?.unit
                    )
                )
            }

            // PatientLog.fatLevel
            patientLog?.fatLevel?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.fatLevel?.effectiveTimeFrame?.startTime,
                        patientLog.fatLevel?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_FAT_LEVEL.value,
                        patientLog.fatLevel?.mFatLevel?.value,
                        patientLog.fatLevel?.mFatLevel?.unit
                    )
                )
            }

            // PatientLog.bodyType
            patientLog?.bodyType?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.bodyType?.effectiveTimeFrame?.startTime,
                        patientLog.bodyType?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_BODY_TYPE.value,
                        patientLog.bodyType?.mBodyType?.value,
                        patientLog.bodyType?.mBodyType?.unit
                    )
                )
            }

            // PatientLog.suggestWeight
            patientLog?.suggestWeight?.let { _ ->
                vitalSigns.add(
                    buildBaseVitalSignInfo(
                        patientLog.deviceModel,
                        patientLog.hwId,
                        patientLog.suggestWeight?.effectiveTimeFrame?.startTime,
                        patientLog.suggestWeight?.effectiveTimeFrame?.time,
                        ssid,
                        VSCapability.CUSTOM_SUGGEST_WEIGHT.value,
                        patientLog.suggestWeight?.mSuggestWeight?.value,
                        patientLog.suggestWeight?.mSuggestWeight?.unit
                    )
                )
            }

            // A log holding only bloodPressure and stepCount gives three records in this order:
            // systolic, diastolic, step count, each with the same ssid, deviceModel and hwid text.
            // A log holding only an electrocardiogram, or a null log, gives an empty list.
            return vitalSigns
        }
    }
}
