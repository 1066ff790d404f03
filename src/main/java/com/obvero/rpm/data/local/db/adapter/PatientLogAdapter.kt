/*
 * Converts a PatientLog to and from a relational form made of one head row plus a list of value
 * rows, each keyed by a vitalSign and an attribute string. On write, headFromPatientLog or
 * headFromLocalPatient builds the head, forcing userId, companyId, hwId and sessionId non-null.
 * valuesFromPatientLog then turns each measurement present on the log into one or more rows typed
 * INT, FLOAT or BLOB, each with its own unit and time frame. On read, convertToPatientLogs groups
 * joined HistoryRecord rows by measureId, and fromHistory rebuilds each log by dispatching rows on
 * vitalSign and then attribute. The pairs the writer emits are exactly the keys the reader looks
 * up, so the two sides must change together. Many reads use `!!`, so one incomplete row makes the
 * whole conversion throw.
 */
package com.obvero.rpm.data.local.db.adapter

import com.obvero.omh.HealthUnits
import com.obvero.omh.RecordBuilder
import com.obvero.omh.UserInfo
import com.obvero.omh.schema.AmbientTemperature
import com.obvero.omh.schema.EffectiveTimeFrame
import com.obvero.omh.schema.ElectroCardioGram
import com.obvero.omh.schema.MeasureFloatValue
import com.obvero.omh.schema.OxygenSaturation
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.PpgGreen
import com.obvero.omh.schema.PpgIr
import com.obvero.omh.schema.PpgRed
import com.obvero.omh.schema.SimplifiedEcg
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.local.db.entity.MeasureHistoryHead
import com.obvero.rpm.data.local.db.entity.MeasureHistoryValue
import com.obvero.rpm.data.local.db.models.HistoryRecord
import com.obvero.rpm.data.local.db.models.MeasureDataType
import com.obvero.rpm.data.local.db.models.SyncStatus
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.helper.GsonProvider
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

/**
 * Converts a [PatientLog] to and from the two-table
 * [MeasureHistoryHead] + [MeasureHistoryValue] storage format.
 *
 * One [PatientLog] maps to one [MeasureHistoryHead] and N [MeasureHistoryValue] rows where each row
 * represents a single VS attribute reading stored as proper relational columns.
 */
object PatientLogAdapter {
    /** Converts a [PatientLog] into a [MeasureHistoryHead] summary record. */
    @JvmStatic
    fun headFromPatientLog(
        log: PatientLog,
        syncStatus: SyncStatus = SyncStatus.PENDING,
    ) = MeasureHistoryHead(
        userId = log.userId!!,
        companyId = log.companyId!!,
        hwId = log.hwId!!,
        deviceId = log.deviceId,
        deviceModel = log.deviceModel,
        sessionId = log.sessionId!!,
        startTime = log.startTime ?: 0,
        endTime = log.endTime ?: 0,
        sequence = log.sequence ?: 0,
        ts = Gson().toJson(log.ts),
        utcOffset = log.utcOffset ?: "",
        syncStatus = syncStatus,
        rpmPlatform = log.rpmPlatform ?: PlatformCode.MOBILE,
        inputType = log.inputType ?: InputType.WIRELESS,
    )

    /**
     * Converts a [LocalPatientLog] to a [MeasureHistoryHead] record for persistence. The sync
     * status is derived from the [LocalPatientLog.syncPending] flag.
     */
    @JvmStatic
    fun headFromLocalPatient(log: LocalPatientLog): MeasureHistoryHead =
        headFromPatientLog(
            log = log.log!!,
            syncStatus = if (log.syncPending) SyncStatus.PENDING else SyncStatus.SYNCED
        )

    /**
     * Converts a [PatientLog] into a list of [MeasureHistoryValue] rows for insertion. Each row
     * represents a single VS attribute reading.
     *
     * Types with a single top-level value use `attribute == vitalSign`. [VSCapability.BLOOD_PRESSURE] value is stored as two child rows:
     * [VSCapability.DIASTOLIC_BLOOD_PRESSURE] and [VSCapability.SYSTOLIC_BLOOD_PRESSURE].
     * [VSCapability.OXYGEN_SATURATION] optionally includes [VSCapability.PI] and [VSCapability.PLETH] child rows.
     * ECG types have a single row each: [VSCapability.ECG] carries raw points as a blob;
     * [VSCapability.SIMPLIFIED_ECG] carries its points as a blob with the unit of the simplified ECG value.
     * [VSCapability.PEAK_FLOW] has one child row per spirometry metric (PEF, FET, FEV1, FEV6, FEF2575, FVC).
     */
    @JvmStatic
    fun valuesFromPatientLog(log: PatientLog, measureId: Long = 0): List<MeasureHistoryValue> {
        // Rows are appended in the order of the sections below, and each section adds nothing when
        // its measurement is absent. With the default measureId of 0, every row carries 0 unless
        // the caller passes the head's id.
        val values = mutableListOf<MeasureHistoryValue>()

        // ── Heart Rate ────────────────────────────────────────────────────────
        val heartRate = log.heartRate
        // A single-value vital sign uses the same string for vitalSign and attribute, so
        // fromHistory finds the row under the same key in both maps. startTime is copied as is and
        // may stay null, while endTime falls back to 0L. The reader relies on this split: it uses
        // endTime when startTime is null.
        heartRate?.let {
            val heartRateValue = it.heartRate
            val heartRateTime = it.effectiveTimeFrame
            // The row is written only when the numeric value exists. A heartRate object whose
            // value is null produces no row at all, so fromHistory never sees a HEART_RATE group
            // for that measure.
            if (heartRateValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.HEART_RATE.value,
                    attribute = VSCapability.HEART_RATE.value,
                    dataType = MeasureDataType.INT,
                    intValue = heartRateValue.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = heartRateValue.unit?.code ?: "",
                    startTime = heartRateTime?.startTime,
                    endTime = heartRateTime?.endTime ?: 0L
                )
            }
        }

        // ── Oxygen Saturation ─────────────────────────────────────────────────
        val oxygenSaturation = log.oxygenSaturation
        // The PI and PLETH child rows are nested inside the SpO2 value check. When the SpO2 value
        // is null, they are dropped together with it, even if PI or pleth data is present.
        oxygenSaturation?.let {
            val oxygenSaturationValue = it.oxygenSaturation
            val oxygenSaturationTime = it.effectiveTimeFrame
            if (oxygenSaturationValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.OXYGEN_SATURATION.value,
                    attribute = VSCapability.OXYGEN_SATURATION.value,
                    dataType = MeasureDataType.INT,
                    intValue = oxygenSaturationValue.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = oxygenSaturationValue.unit?.code ?: "",
                    startTime = oxygenSaturationTime?.startTime,
                    endTime = oxygenSaturationTime?.endTime ?: 0
                )
                // PI is written under the OXYGEN_SATURATION vital sign with its own attribute.
                // fromHistory's grouping therefore places it in the same byAttr map as the SpO2
                // row. It is stored as FLOAT with the unit PI carries, and that unit is restored
                // through HealthUnits.fromCode.
                val pi = it.pi
                if (pi?.value != null) {
                    values += MeasureHistoryValue(
                        measureId = measureId,
                        vitalSign = VSCapability.OXYGEN_SATURATION.value,
                        attribute = VSCapability.PI.value,
                        dataType = MeasureDataType.FLOAT,
                        intValue = null,
                        floatValue = pi.value,
                        dataBlob = null,
                        unit = pi.unit?.code ?: "",
                        startTime = oxygenSaturationTime?.startTime,
                        endTime = oxygenSaturationTime?.endTime ?: 0
                    )
                }

                // This if has no braces, so it guards only the single pleth row below. An empty or
                // null pleths list writes nothing. The points are flattened into a blob by
                // getPlethPoints with an empty unit, and OxygenSaturation.fromPoints reverses this
                // on read.
                if (it.pleths?.isNotEmpty() == true)
                    values += MeasureHistoryValue(
                        measureId = measureId,
                        vitalSign = VSCapability.OXYGEN_SATURATION.value,
                        attribute = VSCapability.PLETH.value,
                        dataType = MeasureDataType.BLOB,
                        intValue = null,
                        floatValue = null,
                        dataBlob = it.getPlethPoints(),
                        unit = "",
                        startTime = oxygenSaturationTime?.startTime,
                        endTime = oxygenSaturationTime?.endTime ?: 0
                    )
            }
        }

        // ── Blood Pressure ────────────────────────────────────────────────────
        val bloodPressure = log.bloodPressure
        // The diastolic and systolic rows are written together or not at all. The check is on the
        // two value objects being present, and the reader requires both attributes to exist in the
        // group.
        bloodPressure?.let {
            val bpTime = it.effectiveTimeFrame
            if (it.diastolic != null && it.systolic != null) {
                // Both rows share the vital sign BLOOD_PRESSURE and the same time frame. Their
                // order here does not matter to the reader, which looks them up by attribute and
                // takes its start and end times from the systolic row.
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BLOOD_PRESSURE.value,
                    attribute = VSCapability.DIASTOLIC_BLOOD_PRESSURE.value,
                    dataType = MeasureDataType.INT,
                    intValue = it.diastolic?.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = it.diastolic?.unit?.code ?: "",
                    startTime = bpTime?.startTime,
                    endTime = bpTime?.endTime ?: 0
                )
                // The systolic row mirrors the diastolic one. fromHistory reads this row's
                // startTime, falling back to its endTime, as the time frame of the rebuilt blood
                // pressure.
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BLOOD_PRESSURE.value,
                    attribute = VSCapability.SYSTOLIC_BLOOD_PRESSURE.value,
                    dataType = MeasureDataType.INT,
                    intValue = it.systolic?.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = it.systolic?.unit?.code ?: "",
                    startTime = bpTime?.startTime,
                    endTime = bpTime?.endTime ?: 0
                )
            }
        }

        // ── Body Weight ───────────────────────────────────────────────────────
        val bodyWeight = log.bodyWeight
        // Body weight is stored as FLOAT. On read only endTime is passed back to createBodyWeight,
        // so the stored startTime is not used to rebuild this measurement.
        bodyWeight?.let {
            val bodyWeightValue = it.mBodyWeight
            val bodyWeightTime = it.effectiveTimeFrame
            if (bodyWeightValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_WEIGHT.value,
                    attribute = VSCapability.BODY_WEIGHT.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = bodyWeightValue.value,
                    dataBlob = null,
                    unit = bodyWeightValue.unit?.code ?: "",
                    startTime = bodyWeightTime?.startTime,
                    endTime = bodyWeightTime?.endTime ?: 0
                )
            }
        }

        // ── Body Temperature ──────────────────────────────────────────────────
        val bodyTemperature = log.bodyTemperature
        // Body temperature is stored as FLOAT with the unit code it came with. The reader passes
        // only floatValue and endTime to createBodyTemperature, so the unit column is written here
        // but not read back.
        bodyTemperature?.let {
            val bodyTemperatureValue = it.temperature
            val bodyTemperatureTime = it.effectiveTimeFrame
            if (bodyTemperatureValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_TEMPERATURE.value,
                    attribute = VSCapability.BODY_TEMPERATURE.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = bodyTemperatureValue.value,
                    dataBlob = null,
                    unit = bodyTemperatureValue.unit?.code ?: "",
                    startTime = bodyTemperatureTime?.startTime,
                    endTime = bodyTemperatureTime?.endTime ?: 0
                )
            }
        }

        // ── Respiratory Rate ──────────────────────────────────────────────────
        val respiratoryRate = log.respiratoryRate
        // Unlike the other sections, respiratory rate takes its times from timeInterval rather
        // than effectiveTimeFrame. The row still has the same startTime and endTime columns, and
        // the reader uses only endTime.
        respiratoryRate?.let {
            val rr = it.rr
            val rrTime = it.timeInterval
            if (rr?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.RESPIRATORY_RATE.value,
                    attribute = VSCapability.RESPIRATORY_RATE.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = rr.value,
                    dataBlob = null,
                    unit = rr.unit?.code ?: "",
                    startTime = rrTime?.startTime,
                    endTime = rrTime?.endTime ?: 0
                )
            }
        }

        // ── Blood Glucose ─────────────────────────────────────────────────────
        val bloodGlucose = log.bloodGlucose
        // Blood glucose is stored as INT. The reader requires intValue to be non-null and rebuilds
        // the record from that value and endTime alone.
        bloodGlucose?.let {
            val bloodGlucoseValue = it.glucose
            val bloodGlucoseTime = it.effectiveTimeFrame
            if (bloodGlucoseValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BLOOD_GLUCOSE.value,
                    attribute = VSCapability.BLOOD_GLUCOSE.value,
                    dataType = MeasureDataType.INT,
                    intValue = bloodGlucoseValue.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = bloodGlucoseValue.unit?.code ?: "",
                    startTime = bloodGlucoseTime?.startTime,
                    endTime = bloodGlucoseTime?.endTime ?: 0
                )
            }
        }

        // ── ECG ───────────────────────────────────────────────────────────────
        val electroCardioGram = log.electroCardioGram
        // The full ECG is written only when its value list is non-empty. Its points go into a
        // single BLOB row, and the unit is always the MV code, whatever unit the source carries.
        electroCardioGram?.let {
            if (it.value?.isNotEmpty() == true) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.ECG.value,
                    attribute = VSCapability.ECG.value,
                    dataType = MeasureDataType.BLOB,
                    intValue = null,
                    floatValue = null,
                    dataBlob = it.getEcgPoints(),
                    unit = HealthUnits.MV.code,
                    startTime = it.effectiveTimeFrame?.startTime,
                    endTime = it.effectiveTimeFrame?.endTime ?: 0
                )
            }
        }

        // ── Simplified ECG ────────────────────────────────────────────────────
        val simplifiedEcg = log.simplifiedEcg
        // Simplified ECG is filed under the ECG vital sign with its own attribute, so both ECG
        // kinds fall into one group on read. Its unit comes from the simplified value, or an empty
        // string. If a log carries both ECG kinds, both rows are written, but fromHistory restores
        // only the full ECG (see the ECG branch there).
        simplifiedEcg?.let {
            if (it.simplifiedEcg?.value?.isNotEmpty() == true) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.ECG.value,
                    attribute = VSCapability.SIMPLIFIED_ECG.value,
                    dataType = MeasureDataType.BLOB,
                    intValue = null,
                    floatValue = null,
                    dataBlob = it.getEcgPoints(),
                    unit = it.simplifiedEcg?.unit?.code ?: "",
                    startTime = it.effectiveTimeFrame?.startTime,
                    endTime = it.effectiveTimeFrame?.endTime ?: 0
                )
            }
        }

        // ── Peak Flow ─────────────────────────────────────────────────────────
        log.peakFlow?.let {
            // Every spirometry metric below is optional and gets its own FLOAT row under vitalSign
            // PEAK_FLOW. All of them share this one time frame, so the reader can take the times
            // from any of them.
            val peakFlowTime = it.effectiveTimeFrame
            val pef = it.pef
            if (pef?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PEAK_FLOW.value,
                    attribute = VSCapability.PEAK_FLOW_PEF.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = pef.value,
                    dataBlob = null,
                    unit = pef.unit?.code ?: "",
                    startTime = peakFlowTime?.startTime,
                    endTime = peakFlowTime?.endTime ?: 0
                )
            }
            // FET is written like the other metrics, but the PEAK_FLOW branch of fromHistory does
            // not read it. A stored FET value is therefore lost when a log is rebuilt.
            val fet = it.fet
            if (fet?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PEAK_FLOW.value,
                    attribute = VSCapability.PEAK_FLOW_FET.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = fet.value,
                    dataBlob = null,
                    unit = fet.unit?.code ?: "",
                    startTime = peakFlowTime?.startTime,
                    endTime = peakFlowTime?.endTime ?: 0
                )
            }
            // Each of the remaining metrics is checked on its own. For example, a reading with
            // only PEF and FEV1 set produces exactly two rows.
            val fev1 = it.fev1
            if (fev1?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PEAK_FLOW.value,
                    attribute = VSCapability.PEAK_FLOW_FEV1.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = fev1.value,
                    dataBlob = null,
                    unit = fev1.unit?.code ?: "",
                    startTime = peakFlowTime?.startTime,
                    endTime = peakFlowTime?.endTime ?: 0
                )
            }
            // FEV6 follows the same rule as the other metrics: the row exists only when the value
            // does.
            val fev6 = it.fev6
            if (fev6?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PEAK_FLOW.value,
                    attribute = VSCapability.PEAK_FLOW_FEV6.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = fev6.value,
                    dataBlob = null,
                    unit = fev6.unit?.code ?: "",
                    startTime = peakFlowTime?.startTime,
                    endTime = peakFlowTime?.endTime ?: 0
                )
            }
            // The FEF25-75 row is read back under the attribute key PEAK_FLOW_FEF2575, so that key
            // must stay the same on both sides.
            val fef2575 = it.fef2575
            if (fef2575?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PEAK_FLOW.value,
                    attribute = VSCapability.PEAK_FLOW_FEF2575.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = fef2575.value,
                    dataBlob = null,
                    unit = fef2575.unit?.code ?: "",
                    startTime = peakFlowTime?.startTime,
                    endTime = peakFlowTime?.endTime ?: 0
                )
            }
            // FVC is the last optional metric. When no metric has a value, the peakFlow object
            // produces no rows and no PEAK_FLOW group exists on read.
            val fvc = it.fvc
            if (fvc?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PEAK_FLOW.value,
                    attribute = VSCapability.PEAK_FLOW_FVC.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = fvc.value,
                    dataBlob = null,
                    unit = fvc.unit?.code ?: "",
                    startTime = peakFlowTime?.startTime,
                    endTime = peakFlowTime?.endTime ?: 0
                )
            }
        }

        // ── Step Count ────────────────────────────────────────────────────────
        val stepCount = log.stepCount
        // Step count is stored as INT, and its unit is always the STEPS code, not the unit on the
        // source value. The reader forces startTime non-null for this type, so a row whose
        // startTime is null makes fromHistory throw.
        stepCount?.let {
            val stepCountValue = it.mStepCount
            val stepCountTime = it.effectiveTimeFrame
            if (stepCountValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.STEP_COUNT.value,
                    attribute = VSCapability.STEP_COUNT.value,
                    dataType = MeasureDataType.INT,
                    intValue = stepCountValue.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = HealthUnits.STEPS.code,
                    startTime = stepCountTime?.startTime,
                    endTime = stepCountTime?.endTime ?: 0
                )
            }
        }

        // ── PPG ───────────────────────────────────────────────────────────────
        val ppgGreen = log.ppgGreen
        // The three PPG channels share the vital sign PPG and differ only by attribute, so one
        // measure can hold any mix of them. Each channel is written only when its sample list is
        // non-empty, serialized with toPoints, and given the RAW unit.
        ppgGreen?.let {
            if (it.ppgGreen?.value?.isNotEmpty() == true) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PPG.value,
                    attribute = VSCapability.PPG_GREEN.value,
                    dataType = MeasureDataType.BLOB,
                    intValue = null,
                    floatValue = null,
                    dataBlob = it.toPoints(),
                    unit = HealthUnits.RAW.code,
                    startTime = it.effectiveTimeFrame?.startTime,
                    endTime = it.effectiveTimeFrame?.endTime ?: 0
                )
            }
        }
        // The red channel is independent of green. The reader restores each channel it finds, so
        // writing only red is valid.
        val ppgRed = log.ppgRed
        ppgRed?.let {
            if (it.ppgRed?.value?.isNotEmpty() == true) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PPG.value,
                    attribute = VSCapability.PPG_RED.value,
                    dataType = MeasureDataType.BLOB,
                    intValue = null,
                    floatValue = null,
                    dataBlob = it.toPoints(),
                    unit = HealthUnits.RAW.code,
                    startTime = it.effectiveTimeFrame?.startTime,
                    endTime = it.effectiveTimeFrame?.endTime ?: 0
                )
            }
        }
        // `size > 0` behaves the same as the isNotEmpty checks on the other two channels: a null
        // or empty list writes no IR row.
        val ppgIr = log.ppgIr
        ppgIr?.let {
            if ((it.ppgIr?.value?.size ?: 0) > 0) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.PPG.value,
                    attribute = VSCapability.PPG_IR.value,
                    dataType = MeasureDataType.BLOB,
                    intValue = null,
                    floatValue = null,
                    dataBlob = it.toPoints(),
                    unit = HealthUnits.RAW.code,
                    startTime = it.effectiveTimeFrame?.startTime,
                    endTime = it.effectiveTimeFrame?.endTime ?: 0
                )
            }
        }

        // ── Body Composition ─────────────────────────────────────────────────
        val bodyMassIndex = log.bodyMassIndex
        // Every body-composition reading below uses the shared vital sign BODY_COMPOSITION with a
        // distinct attribute. fromHistory handles them in one branch, and each attribute is
        // restored only if its row exists.
        bodyMassIndex?.let {
            val bmiValue = it.mBodyMassIndex
            val bmiTime = it.effectiveTimeFrame
            if (bmiValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.BODY_MASS_INDEX.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = bmiValue.value,
                    dataBlob = null,
                    unit = bmiValue.unit?.code ?: "",
                    startTime = bmiTime?.startTime,
                    endTime = bmiTime?.endTime ?: 0
                )
            }
        }
        // Body fat percentage is stored as FLOAT. The reader widens it to Double for
        // createBodyFatPercentage and uses endTime as the time.
        val bodyFatPercentage = log.bodyFatPercentage
        bodyFatPercentage?.let {
            val bfpValue = it.mBodyFatPercentage
            val bfpTime = it.effectiveTimeFrame
            if (bfpValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.BODY_FAT_PERCENTAGE.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = bfpValue.value,
                    dataBlob = null,
                    unit = bfpValue.unit?.code ?: "",
                    startTime = bfpTime?.startTime,
                    endTime = bfpTime?.endTime ?: 0
                )
            }
        }
        // Muscle mass uses the CUSTOM_MUSCLE_MASS attribute key. The reader must look it up under
        // the same constant.
        val muscleMass = log.muscleMass
        muscleMass?.let {
            val muscleMassValue = it.mMuscleMass
            val muscleMassTime = it.effectiveTimeFrame
            if (muscleMassValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_MUSCLE_MASS.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = muscleMassValue.value,
                    dataBlob = null,
                    unit = muscleMassValue.unit?.code ?: "",
                    startTime = muscleMassTime?.startTime,
                    endTime = muscleMassTime?.endTime ?: 0
                )
            }
        }
        // Water percentage is stored as FLOAT, with the unit copied from the source value or set
        // to an empty string.
        val waterPercentage = log.waterPercentage
        waterPercentage?.let {
            val waterPercentageValue = it.mWaterPercentage
            val waterPercentageTime = it.effectiveTimeFrame
            if (waterPercentageValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_WATER_PERCENTAGE.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = waterPercentageValue.value,
                    dataBlob = null,
                    unit = waterPercentageValue.unit?.code ?: "",
                    startTime = waterPercentageTime?.startTime,
                    endTime = waterPercentageTime?.endTime ?: 0
                )
            }
        }
        // Visceral fat is one of the INT-typed body-composition rows. The reader accordingly reads
        // intValue, not floatValue, for it.
        val visceralFat = log.visceralFat
        visceralFat?.let {
            val visceralFatValue = it.mVisceralFat
            val visceralFatTime = it.effectiveTimeFrame
            if (visceralFatValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_VISCERAL_FAT.value,
                    dataType = MeasureDataType.INT,
                    intValue = visceralFatValue.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = visceralFatValue.unit?.code ?: "",
                    startTime = visceralFatTime?.startTime,
                    endTime = visceralFatTime?.endTime
                        ?: 0
                )
            }
        }
        // Bone mass is stored as FLOAT and rebuilt from floatValue and endTime only.
        val boneMass = log.boneMass
        boneMass?.let {
            val boneMassValue = it.mBoneMass
            val boneMassTime = it.effectiveTimeFrame
            if (boneMassValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_BONE_MASS.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = boneMassValue.value,
                    dataBlob = null,
                    unit = boneMassValue.unit?.code ?: "",
                    startTime = boneMassTime?.startTime,
                    endTime = boneMassTime?.endTime ?: 0
                )
            }
        }
        // Basal metabolic rate is stored as INT, and the reader passes intValue to createBMR.
        val basalMetabolicRate = log.basalMetabolicRate
        basalMetabolicRate?.let {
            val basalMetabolicRateValue = it.mBasalMetabolicRate
            val basalMetabolicRateTime = it.effectiveTimeFrame
            if (basalMetabolicRateValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_BASAL_METABOLIC_RATE.value,
                    dataType = MeasureDataType.INT,
                    intValue = basalMetabolicRateValue.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = basalMetabolicRateValue.unit?.code ?: "",
                    startTime = basalMetabolicRateTime?.startTime,
                    endTime = basalMetabolicRateTime?.endTime ?: 0
                )
            }
        }
        // Protein percentage is stored as FLOAT, widened to Double on read.
        val proteinPercentage = log.proteinPercentage
        proteinPercentage?.let {
            val proteinPercentageValue = it.mProteinPercentage
            val proteinPercentageTime = it.effectiveTimeFrame
            if (proteinPercentageValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_PROTEIN_PERCENTAGE.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = proteinPercentageValue.value,
                    dataBlob = null,
                    unit = proteinPercentageValue.unit?.code ?: "",
                    startTime = proteinPercentageTime?.startTime,
                    endTime = proteinPercentageTime?.endTime ?: 0
                )
            }
        }
        // Subcutaneous fat percentage is stored as FLOAT, like the other percentage readings.
        val subcutaneousFatPercentage = log.subcutaneousFatPercentage
        subcutaneousFatPercentage?.let {
            val subcutaneousFatPercentageValue = it.mSubcutaneousFatPercentage
            val subcutaneousFatPercentageTime = it.effectiveTimeFrame
            if (subcutaneousFatPercentageValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = subcutaneousFatPercentageValue.value,
                    dataBlob = null,
                    unit = subcutaneousFatPercentageValue.unit?.code ?: "",
                    startTime = subcutaneousFatPercentageTime?.startTime,
                    endTime = subcutaneousFatPercentageTime?.endTime ?: 0
                )
            }
        }
        // Fat level is stored as FLOAT, even though body type just below is INT. Each reader line
        // must use the matching value column.
        val fatLevel = log.fatLevel
        fatLevel?.let {
            val fatLevelValue = it.mFatLevel
            val fatLevelTime = it.effectiveTimeFrame
            if (fatLevelValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_FAT_LEVEL.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = fatLevelValue.value,
                    dataBlob = null,
                    unit = fatLevelValue.unit?.code ?: "",
                    startTime = fatLevelTime?.startTime,
                    endTime = fatLevelTime?.endTime ?: 0
                )
            }
        }
        // Body type is stored as INT. Reading floatValue for it would hit `!!` on a null.
        val bodyType = log.bodyType
        bodyType?.let {
            val bodyTypeValue = it.mBodyType
            val bodyTypeTime = it.effectiveTimeFrame
            if (bodyTypeValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_BODY_TYPE.value,
                    dataType = MeasureDataType.INT,
                    intValue = bodyTypeValue.value,
                    floatValue = null,
                    dataBlob = null,
                    unit = bodyTypeValue.unit?.code ?: "",
                    startTime = bodyTypeTime?.startTime,
                    endTime = bodyTypeTime?.endTime ?: 0
                )
            }
        }
        // Suggested weight is stored as FLOAT with its own unit code.
        val suggestWeight = log.suggestWeight
        suggestWeight?.let {
            val suggestWeightValue = it.mSuggestWeight
            val suggestWeightTime = it.effectiveTimeFrame
            if (suggestWeightValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_SUGGEST_WEIGHT.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = suggestWeightValue.value,
                    dataBlob = null,
                    unit = suggestWeightValue.unit?.code ?: "",
                    startTime = suggestWeightTime?.startTime,
                    endTime = suggestWeightTime?.endTime ?: 0
                )
            }
        }
        // The body-fat inputs have no value check: when bodyFat is present, all five rows are
        // always written, even if a field is null. The reader treats the impedance row as the gate
        // and then forces age, gender, height and weight non-null, so these five rows must stay
        // together.
        val bodyFat = log.bodyFat
        bodyFat?.let {
            val bodyFatTime = it.effectiveTimeFrame
            values += MeasureHistoryValue(
                measureId = measureId,
                vitalSign = VSCapability.BODY_COMPOSITION.value,
                attribute = VSCapability.CUSTOM_BODY_FAT_IMPEDANCE.value,
                dataType = MeasureDataType.INT,
                intValue = it.impedance,
                floatValue = null,
                dataBlob = null,
                unit = "",
                startTime = bodyFatTime?.startTime,
                endTime = bodyFatTime?.endTime ?: 0
            )
            // Age, gender and impedance carry an empty unit, while height and weight use fixed CM
            // and KG codes rather than a unit from the source.
            values += MeasureHistoryValue(
                measureId = measureId,
                vitalSign = VSCapability.BODY_COMPOSITION.value,
                attribute = VSCapability.CUSTOM_BODY_FAT_AGE.value,
                dataType = MeasureDataType.INT,
                intValue = it.age,
                floatValue = null,
                dataBlob = null,
                unit = "",
                startTime = bodyFatTime?.startTime,
                endTime = bodyFatTime?.endTime ?: 0
            )
            // Gender is stored as a plain INT. The reader passes it straight into UserInfo without
            // any mapping.
            values += MeasureHistoryValue(
                measureId = measureId,
                vitalSign = VSCapability.BODY_COMPOSITION.value,
                attribute = VSCapability.CUSTOM_BODY_FAT_GENDER.value,
                dataType = MeasureDataType.INT,
                intValue = it.gender,
                floatValue = null,
                dataBlob = null,
                unit = "",
                startTime = bodyFatTime?.startTime,
                endTime = bodyFatTime?.endTime ?: 0
            )
            // Height is INT in CM and weight just below is FLOAT in KG. The reader mirrors these
            // column choices when it builds UserInfo.
            values += MeasureHistoryValue(
                measureId = measureId,
                vitalSign = VSCapability.BODY_COMPOSITION.value,
                attribute = VSCapability.CUSTOM_BODY_FAT_HEIGHT.value,
                dataType = MeasureDataType.INT,
                intValue = it.height,
                floatValue = null,
                dataBlob = null,
                unit = HealthUnits.CM.code,
                startTime = bodyFatTime?.startTime,
                endTime = bodyFatTime?.endTime ?: 0
            )
            // Weight is the only FLOAT among the five body-fat rows, so the reader takes
            // floatValue for it and intValue for the others.
            values += MeasureHistoryValue(
                measureId = measureId,
                vitalSign = VSCapability.BODY_COMPOSITION.value,
                attribute = VSCapability.CUSTOM_BODY_FAT_WEIGHT.value,
                dataType = MeasureDataType.FLOAT,
                intValue = null,
                floatValue = it.weight,
                dataBlob = null,
                unit = HealthUnits.KG.code,
                startTime = bodyFatTime?.startTime,
                endTime = bodyFatTime?.endTime ?: 0
            )
        }
        // Lean body mass reads `value` and `timeFrame` rather than the effectiveTimeFrame used
        // elsewhere. The check is on the value object itself, not on its inner value, so
        // floatValue is copied as found.
        val leanBodyMass = log.leanBodyMass
        leanBodyMass?.let {
            val leanBodyMassValue = it.value
            val leanBodyMassTime = it.timeFrame
            if (leanBodyMassValue != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.BODY_COMPOSITION.value,
                    attribute = VSCapability.CUSTOM_LEAN_BODY_MASS.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = leanBodyMassValue.value,
                    dataBlob = null,
                    unit = leanBodyMassValue.unit?.code ?: "",
                    startTime = leanBodyMassTime?.startTime,
                    endTime = leanBodyMassTime?.endTime ?: 0
                )
            }
        }

        // ── HRV ───────────────────────────────────────────────────────────────
        val heartRateVariability = log.heartRateVariability
        // HRV takes its number from floatValue, stores it as FLOAT, and is rebuilt through
        // createHRV from floatValue and endTime.
        heartRateVariability?.let {
            val heartRateVariabilityValue = it.floatValue
            val heartRateVariabilityTime = it.effectiveTimeFrame
            if (heartRateVariabilityValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.HEART_RATE_VARIABILITY.value,
                    attribute = VSCapability.HEART_RATE_VARIABILITY.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = heartRateVariabilityValue.value,
                    dataBlob = null,
                    unit = heartRateVariabilityValue.unit?.code ?: "",
                    startTime = heartRateVariabilityTime?.startTime,
                    endTime = heartRateVariabilityTime?.endTime ?: 0
                )
            }
        }

        // ── Ambient Temperature ───────────────────────────────────────────────
        val ambientTemperature = log.ambientTemperature
        // Ambient temperature is stored as FLOAT with its unit code. Unlike most types, it is
        // rebuilt on read by constructing AmbientTemperature directly, and the unit is restored
        // from that code.
        ambientTemperature?.let {
            val ambientTemperatureValue = it.mAmbientTemperature
            val ambientTemperatureTime = it.effectiveTimeFrame
            if (ambientTemperatureValue?.value != null) {
                values += MeasureHistoryValue(
                    measureId = measureId,
                    vitalSign = VSCapability.AMBIENT_TEMPERATURE.value,
                    attribute = VSCapability.AMBIENT_TEMPERATURE.value,
                    dataType = MeasureDataType.FLOAT,
                    intValue = null,
                    floatValue = ambientTemperatureValue.value,
                    dataBlob = null,
                    unit = ambientTemperatureValue.unit?.code ?: "",
                    startTime = ambientTemperatureTime?.startTime,
                    endTime = ambientTemperatureTime?.endTime
                        ?: 0
                )
            }
        }

        // The result is empty when the log carries no measurement that passes its checks. A head
        // can therefore exist with no value rows, and fromHistory then rebuilds a log that holds
        // only head fields.
        return values
    }

    /**
     * Rebuilds a [LocalPatientLog] from a [MeasureHistoryHead] and its [MeasureHistoryValue] rows.
     */
    fun fromHistory(
        head: MeasureHistoryHead,
        values: List<MeasureHistoryValue>
    ): LocalPatientLog {
        // Head fields map straight back onto PatientLog. A startTime or endTime of 0 becomes null,
        // undoing the `?: 0` used when the head was written; a genuine 0 timestamp also becomes
        // null. sequence and utcOffset keep their stored defaults. ts is parsed back as Any, so
        // its original type is not restored. A null ts was written as the JSON text "null" and
        // parses back to null.
        val patient = PatientLog(
            userId = head.userId,
            hwId = head.hwId,
            deviceId = head.deviceId,
            deviceModel = head.deviceModel,
            sentDate = head.sentDate,
            utcOffset = head.utcOffset,
            rpmPlatform = head.rpmPlatform,
            inputType = head.inputType,
            sessionId = head.sessionId,
            startTime = head.startTime.takeIf { it != 0L },
            endTime = head.endTime.takeIf { it != 0L },
            sequence = head.sequence,
            companyId = head.companyId,
            ts = GsonProvider.get().fromJson(head.ts, Any::class.java)
        )

        // group once by vitalSign, then by attribute within each group
        values
            .groupBy { it.vitalSign }
            .forEach { (vitalSign, attrs) ->
                val byAttr = attrs.groupBy { it.attribute }
                // Each vital-sign group is handled on its own and overwrites only its own fields
                // on patient. A vitalSign that matches no branch is ignored, as is any attribute a
                // branch does not look up.
                when (vitalSign) {
                    VSCapability.HEART_RATE.value -> {
                        // `return@forEach` skips only this vital-sign group when no HEART_RATE row
                        // exists, and the other groups are still rebuilt. A HEART_RATE row with a
                        // null intValue still throws; a null startTime falls back to endTime.
                        patient.heartRate = RecordBuilder
                            .createHeartRate(
                                bpm = (byAttr[VSCapability.HEART_RATE.value]?.first() ?: return@forEach).intValue!!,
                                start = byAttr[VSCapability.HEART_RATE.value]?.first()?.startTime
                                    ?: byAttr[VSCapability.HEART_RATE.value]?.first()?.endTime!!,
                                end = byAttr[VSCapability.HEART_RATE.value]?.first()?.endTime!!,
                            )
                    }

                    // The SpO2 value row is required: if the group holds only PI or PLETH rows,
                    // `spo2!!` throws. Only the SpO2 row's endTime is used as the time, so the
                    // stored startTime is not restored.
                    VSCapability.OXYGEN_SATURATION.value -> {
                        val spo2 = byAttr[VSCapability.OXYGEN_SATURATION.value]
                            ?.first()?.intValue
                        val pi =
                            byAttr[VSCapability.PI.value]
                                ?.first()
                        val plethBlob = byAttr[VSCapability.PLETH.value]
                            ?.first()?.dataBlob
                        // plethBlob is null when no PLETH row exists, and it is passed to
                        // fromPoints as is. The resulting pleths value is then assigned even in
                        // that case.
                        val pleths = OxygenSaturation.fromPoints(plethBlob)
                        patient.oxygenSaturation = RecordBuilder.createSPO2(
                            spo2 = spo2!!,
                            time = byAttr[VSCapability.OXYGEN_SATURATION.value]
                                ?.first()?.endTime!!,
                        ).apply {
                            // PI is restored only when its row exists. Its floatValue must be
                            // non-null, and its unit code is mapped back through
                            // HealthUnits.fromCode.
                            pi?.let {
                                this.pi = MeasureFloatValue(
                                    it.floatValue!!,
                                    HealthUnits.fromCode(it.unit),
                                )
                            }
                            this.pleths = pleths
                        }
                    }

                    // Both the systolic and diastolic rows are required. The time frame comes from
                    // the systolic row, with startTime falling back to endTime, mirroring the
                    // heart-rate branch.
                    VSCapability.BLOOD_PRESSURE.value -> {
                        patient.bloodPressure = RecordBuilder
                            .createBloodPressure(
                                systolic = byAttr[VSCapability.SYSTOLIC_BLOOD_PRESSURE.value]
                                    ?.first()?.intValue!!,
                                diastolic = byAttr[VSCapability.DIASTOLIC_BLOOD_PRESSURE.value]
                                    ?.first()?.intValue!!,
                                start = byAttr[VSCapability.SYSTOLIC_BLOOD_PRESSURE.value]
                                    ?.first()?.startTime
                                    ?: byAttr[VSCapability.SYSTOLIC_BLOOD_PRESSURE.value]
                                        ?.first()?.endTime!!,
                                end = byAttr[VSCapability.SYSTOLIC_BLOOD_PRESSURE.value]
                                    ?.first()?.endTime!!,
                            )
                    }

                    // The first row is taken when several share an attribute, and `!!` makes a
                    // missing BODY_WEIGHT row throw. The float is widened to Double for
                    // createBodyWeight.
                    VSCapability.BODY_WEIGHT.value -> {
                        patient.bodyWeight = RecordBuilder
                            .createBodyWeight(
                                weight = byAttr[VSCapability.BODY_WEIGHT.value]!!.first()
                                    .floatValue!!.toDouble(),
                                time = byAttr[VSCapability.BODY_WEIGHT.value]!!.first()
                                    .endTime,
                            )
                    }

                    // Only floatValue and endTime are used here. The unit column written for this
                    // row is not passed back.
                    VSCapability.BODY_TEMPERATURE.value -> {
                        patient.bodyTemperature = RecordBuilder
                            .createBodyTemperature(
                                temp = byAttr[VSCapability.BODY_TEMPERATURE.value]!!.first()
                                    .floatValue!!,
                                timestamp = byAttr[VSCapability.BODY_TEMPERATURE.value]!!.first()
                                    .endTime,
                            )
                    }

                    // The respiratory rate is rebuilt from endTime alone, although the writer also
                    // stored the timeInterval start.
                    VSCapability.RESPIRATORY_RATE.value -> {
                        patient.respiratoryRate = RecordBuilder
                            .createRR(
                                rr = byAttr[VSCapability.RESPIRATORY_RATE.value]!!.first()
                                    .floatValue!!,
                                time = byAttr[VSCapability.RESPIRATORY_RATE.value]!!.first()
                                    .endTime,
                            )
                    }

                    // Glucose needs a non-null intValue, matching the INT type the writer assigns.
                    VSCapability.BLOOD_GLUCOSE.value -> {
                        patient.bloodGlucose = RecordBuilder
                            .createGlucose(
                                glucose = byAttr[VSCapability.BLOOD_GLUCOSE.value]!!.first()
                                    .intValue!!,
                                time = byAttr[VSCapability.BLOOD_GLUCOSE.value]!!.first()
                                    .endTime,
                            )
                    }

                    // The branches are checked in order, so when a measure has both an ECG row and
                    // a SIMPLIFIED_ECG row, only electroCardioGram is set. Both are rebuilt from
                    // the blob alone, so the stored times and unit are not passed to fromPoints.
                    VSCapability.ECG.value -> {
                        when {
                            // A full ECG row wins whenever it is present, and its blob must be
                            // non-null.
                            byAttr.containsKey(VSCapability.ECG.value) -> {
                                val points =
                                    byAttr[VSCapability.ECG.value]!!.first().dataBlob
                                patient.electroCardioGram =
                                    ElectroCardioGram
                                        .fromPoints(
                                            points!!
                                        )
                            }

                            // This branch runs only when no full ECG row exists in the group.
                            byAttr.containsKey(VSCapability.SIMPLIFIED_ECG.value) -> {
                                val points =
                                    byAttr[VSCapability.SIMPLIFIED_ECG.value]!!
                                        .first().dataBlob
                                patient.simplifiedEcg =
                                    SimplifiedEcg
                                        .fromPoints(
                                            points!!
                                        )
                            }
                        }
                    }

                    VSCapability.PPG.value -> {
                        // Each PPG channel present is restored independently. The writer can store
                        // green, red and IR rows in the same measure.
                        run {
                            // Each channel reads the first row under its attribute and forces its
                            // blob non-null. The writer always fills the blob for PPG rows.
                            if (byAttr.containsKey(VSCapability.PPG_RED.value)) {
                                val points = byAttr[VSCapability.PPG_RED.value]!!
                                    .first().dataBlob
                                patient.ppgRed = PpgRed.fromPoints(points!!)
                            }

                            // The green channel is checked independently of red and IR, so any
                            // subset of channels can be restored.
                            if (byAttr.containsKey(VSCapability.PPG_GREEN.value)) {
                                val points =
                                    byAttr[VSCapability.PPG_GREEN.value]!!
                                        .first().dataBlob
                                patient.ppgGreen = PpgGreen
                                    .fromPoints(
                                        points!!
                                    )
                            }

                            // IR is the last channel checked. Missing channels leave their fields
                            // on patient unset.
                            if (byAttr.containsKey(VSCapability.PPG_IR.value)) {
                                val points = byAttr[VSCapability.PPG_IR.value]!!
                                    .first().dataBlob
                                patient.ppgIr = PpgIr.fromPoints(points!!)
                            }
                        }
                    }

                    VSCapability.PEAK_FLOW.value -> {
                        // Every spirometry value is optional. The time frame is read from the PEF
                        // row, or from the first row of the measure when no PEF row exists. FET is
                        // written but is not read back here.
                        val pef = byAttr[VSCapability.PEAK_FLOW_PEF.value]?.first()
                        // attrs is never empty, because groupBy creates a group only for rows that
                        // exist, so first() is safe to call. For example, a measure with only FEV1
                        // and FVC rows takes its times from whichever of those was stored first.
                        // The startTime below is then forced non-null.
                        val timeRow = pef ?: attrs.first()
                        // Each metric may be null, and a null is passed through to createPeakFlow
                        // as a missing value rather than as zero.
                        val fev1 = byAttr[VSCapability.PEAK_FLOW_FEV1.value]?.first()
                        val fev6 = byAttr[VSCapability.PEAK_FLOW_FEV6.value]?.first()
                        val fef2575 = byAttr[VSCapability.PEAK_FLOW_FEF2575.value]
                            ?.first()
                        val fvc = byAttr[VSCapability.PEAK_FLOW_FVC.value]?.first()
                        patient.peakFlow = RecordBuilder
                            .createPeakFlow(
                                fvc = fvc?.floatValue?.toDouble(),
                                fev1 = fev1?.floatValue?.toDouble(),
                                fev6 = fev6?.floatValue?.toDouble(),
                                fef2575 = fef2575?.floatValue?.toDouble(),
                                pef = pef?.floatValue?.toDouble(),
                                start = timeRow.startTime!!,
                                end = timeRow.endTime,
                            )
                    }

                    // Unlike most single-value types, step count passes startTime with `!!`, so a
                    // row whose startTime is null throws here.
                    VSCapability.STEP_COUNT.value -> {
                        patient.stepCount = RecordBuilder
                            .createStepCount(
                                count = byAttr[VSCapability.STEP_COUNT.value]!!.first()
                                    .intValue!!,
                                start = byAttr[VSCapability.STEP_COUNT.value]!!.first()
                                    .startTime!!,
                                end = byAttr[VSCapability.STEP_COUNT.value]!!.first()
                                    .endTime,
                            )
                    }

                    // Every body-composition attribute is optional and restored independently.
                    // Each one that is present must have the value column its writer filled, or
                    // `!!` throws.
                    VSCapability.BODY_COMPOSITION.value -> {
                        byAttr[VSCapability.BODY_MASS_INDEX.value]?.first()
                            ?.let {
                                patient.bodyMassIndex =
                                    RecordBuilder.createBodyMassIndex(
                                        bmi = it.floatValue!!.toDouble(),
                                        time = it.endTime,
                                    )
                            }

                        byAttr[VSCapability.BODY_FAT_PERCENTAGE.value]?.first()
                            ?.let {
                                patient.bodyFatPercentage =
                                    RecordBuilder.createBodyFatPercentage(
                                        bodyFatPercentage = it.floatValue!!
                                            .toDouble(),
                                        time = it.endTime,
                                    )
                            }

                        byAttr[VSCapability.CUSTOM_MUSCLE_MASS.value]?.first()
                            ?.let {
                                patient.muscleMass = RecordBuilder
                                    .createMuscleMass(
                                        muscleMass = it.floatValue!!
                                            .toDouble(),
                                        time = it.endTime,
                                    )
                            }

                        byAttr[VSCapability.CUSTOM_WATER_PERCENTAGE.value]
                            ?.first()?.let {
                                patient.waterPercentage =
                                    RecordBuilder
                                        .createWaterPercentage(
                                            waterPercentage = it.floatValue!!
                                                .toDouble(),
                                            time = it.endTime,
                                        )
                            }

                        // Visceral fat reads intValue, matching the INT column chosen on write.
                        byAttr[VSCapability.CUSTOM_VISCERAL_FAT.value]?.first()
                            ?.let {
                                patient.visceralFat =
                                    RecordBuilder.createVisceralFat(
                                        visceralFat = it.intValue!!,
                                        time = it.endTime,
                                    )
                            }

                        // BMR also reads intValue, matching its INT row.
                        byAttr[VSCapability.CUSTOM_BASAL_METABOLIC_RATE.value]
                            ?.first()?.let {
                                patient.basalMetabolicRate =
                                    RecordBuilder.createBMR(
                                        basalMetabolicRate = it.intValue!!,
                                        time = it.endTime,
                                    )
                            }

                        byAttr[VSCapability.CUSTOM_PROTEIN_PERCENTAGE.value]
                            ?.first()?.let {
                                patient.proteinPercentage =
                                    RecordBuilder
                                        .createProteinPercentage(
                                            proteinPercentage = it.floatValue!!
                                                .toDouble(),
                                            time = it.endTime,
                                        )
                            }

                        byAttr[VSCapability.CUSTOM_SUBCUTANEOUS_FAT_PERCENTAGE.value]
                            ?.first()?.let {
                                patient.subcutaneousFatPercentage =
                                    RecordBuilder
                                        .createSubcutaneousFatPercentage(
                                            subcutaneousFatPercentage = it.floatValue!!
                                                .toDouble(),
                                            time = it.endTime,
                                        )
                            }

                        byAttr[VSCapability.CUSTOM_FAT_LEVEL.value]?.first()
                            ?.let {
                                patient.fatLevel =
                                    RecordBuilder.createFatLevel(
                                        fatLevel = it.floatValue!!.toDouble(),
                                        time = it.endTime,
                                    )
                            }

                        byAttr[VSCapability.CUSTOM_BONE_MASS.value]?.first()
                            ?.let {
                                patient.boneMass = RecordBuilder.createBoneMass(
                                    boneMass = it.floatValue!!.toDouble(),
                                    time = it.endTime,
                                )
                            }

                        // Body type reads intValue, matching its INT row.
                        byAttr[VSCapability.CUSTOM_BODY_TYPE.value]?.first()
                            ?.let {
                                patient.bodyType = RecordBuilder.createBodyType(
                                    bodyType = it.intValue!!,
                                    time = it.endTime,
                                )
                            }

                        byAttr[VSCapability.CUSTOM_SUGGEST_WEIGHT.value]
                            ?.first()?.let {
                                patient.suggestWeight =
                                    RecordBuilder.createSuggestWeight(
                                        suggestWeight = it.floatValue!!
                                            .toDouble(),
                                        time = it.endTime,
                                    )
                            }

                        byAttr[VSCapability.CUSTOM_LEAN_BODY_MASS.value]
                            ?.first()?.let {
                                patient.leanBodyMass =
                                    RecordBuilder.createLeanBodyMass(
                                        leanBodyMass = it.floatValue!!
                                            .toDouble(),
                                        time = it.endTime,
                                    )
                            }

                        // The five body-fat rows are fetched as nullable values first, because
                        // only the impedance row decides whether bodyFat is rebuilt.
                        val impedance =
                            byAttr[VSCapability.CUSTOM_BODY_FAT_IMPEDANCE.value]
                                ?.first()
                        val age = byAttr[VSCapability.CUSTOM_BODY_FAT_AGE.value]
                            ?.first()
                        val gender =
                            byAttr[VSCapability.CUSTOM_BODY_FAT_GENDER.value]
                                ?.first()
                        val height =
                            byAttr[VSCapability.CUSTOM_BODY_FAT_HEIGHT.value]
                                ?.first()
                        val weight =
                            byAttr[VSCapability.CUSTOM_BODY_FAT_WEIGHT.value]
                                ?.first()
                        // When an impedance row exists, the age, gender, height and weight rows
                        // and their values must all be present, or this branch throws. The writer
                        // always emits the five rows together. When there is no impedance row, the
                        // other four rows are ignored.
                        if (impedance != null)
                            patient.bodyFat =
                                RecordBuilder.createBodyFat(
                                    userInfo =
                                        UserInfo(
                                            age = age!!.intValue!!,
                                            gender = gender!!.intValue!!,
                                            height = height!!.intValue!!,
                                            weight = weight!!.floatValue!!,
                                        ),
                                    resistance = impedance.intValue!!,
                                    time = impedance.endTime,
                                )
                    }

                    // HRV needs its row and a non-null floatValue, and the time comes from
                    // endTime.
                    VSCapability.HEART_RATE_VARIABILITY.value -> {
                        patient.heartRateVariability = RecordBuilder
                            .createHRV(
                                hrv = byAttr[VSCapability.HEART_RATE_VARIABILITY.value]!!
                                    .first().floatValue!!,
                                time = byAttr[VSCapability.HEART_RATE_VARIABILITY.value]!!
                                    .first().endTime,
                            )
                    }

                    // A missing AMBIENT_TEMPERATURE row throws at `!!`. The record is built
                    // directly, with a time frame made from endTime only.
                    VSCapability.AMBIENT_TEMPERATURE.value -> {
                        val temperature =
                            byAttr[VSCapability.AMBIENT_TEMPERATURE.value]!!.first()
                        patient.ambientTemperature = AmbientTemperature(
                            MeasureFloatValue(
                                value = temperature.floatValue!!,
                                unit = HealthUnits.fromCode(temperature.unit),
                            ),
                            effectiveTimeFrame = EffectiveTimeFrame(temperature.endTime)
                        )
                    }
                }
            }

        // syncPending is true only for PENDING; any other status yields false. This is the inverse
        // of headFromLocalPatient, which writes only PENDING or SYNCED.
        return LocalPatientLog(
            userId = head.userId,
            hwId = head.hwId,
            sentDate = head.sentDate,
            log = patient,
            syncPending = head.syncStatus == SyncStatus.PENDING,
            sessionId = head.sessionId,
        ).also {
            // The head's id is copied onto the result after construction, since the constructor
            // call here takes no id.
            it.id = head.id
        }
    }

    /**
     * The caller must pass a non-empty list, and an empty one throws IllegalArgumentException.
     * Every record is expected to share one head, and only the first record's head is used.
     */
    private fun fromHistory(records: List<HistoryRecord>): LocalPatientLog {
        if (records.isEmpty()) throw IllegalArgumentException()

        val measureHead = records.first().head
        // Each record contributes exactly one value row, so a measure with N values arrives as N
        // records that repeat the same head.
        val values: List<MeasureHistoryValue> = records.map { it.value }

        return fromHistory(measureHead, values)
    }

    /**
     * groupBy keeps groups in the order each measureId first appears. For example, records with
     * measureIds 5, 5, 7, 5 give two logs: one from the three rows of 5, then one from the row of
     * 7. Empty input returns an empty list, and groups are never empty, so the private fromHistory
     * never throws for that reason here.
     */
    fun convertToPatientLogs(records: List<HistoryRecord>): List<LocalPatientLog> {
        return records
            .groupBy { it.measureId }
            .values
            .map { measure ->
                fromHistory(measure)
            }
    }
}
