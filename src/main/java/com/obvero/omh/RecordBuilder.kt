/*
 * Builds typed health records from raw sensor numbers, pairing each value with a HealthUnits unit
 * and an EffectiveTimeFrame. Single readings get a time frame built from one timestamp. Heart
 * rate, steps, ECG, glucose, interval blood pressure and peak flow instead get a TimeInterval
 * passed after a null first argument. Where parts are optional, overloads feed one full builder:
 * both createSPO2 forms and createSPO2WithPoints end in createSPO2WithPleth, and createECGs calls
 * createECGsWithConverter. Double inputs are narrowed to Float before they are stored.
 */
package com.obvero.omh

import com.obvero.omh.schema.BasalMetabolicRate
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.BloodPressure
import com.obvero.omh.schema.BodyFat
import com.obvero.omh.schema.BodyFatPercentage
import com.obvero.omh.schema.BodyMassIndex
import com.obvero.omh.schema.BodyTemperature
import com.obvero.omh.schema.BodyType
import com.obvero.omh.schema.BodyWeight
import com.obvero.omh.schema.BoneMass
import com.obvero.omh.schema.EffectiveTimeFrame
import com.obvero.omh.schema.FatLevel
import com.obvero.omh.schema.HeartRate
import com.obvero.omh.schema.HeartRateVariability
import com.obvero.omh.schema.LeanBodyMass
import com.obvero.omh.schema.MeasureFloatArray
import com.obvero.omh.schema.MeasureFloatValue
import com.obvero.omh.schema.MeasureIntValue
import com.obvero.omh.schema.MuscleMass
import com.obvero.omh.schema.OxygenSaturation
import com.obvero.omh.schema.PeakFlow
import com.obvero.omh.schema.Pleth
import com.obvero.omh.schema.Point
import com.obvero.omh.schema.ProteinPercentage
import com.obvero.omh.schema.RespiratoryRate
import com.obvero.omh.schema.SimplifiedEcg
import com.obvero.omh.schema.StepCount
import com.obvero.omh.schema.SubcutaneousFatPercentage
import com.obvero.omh.schema.SuggestWeight
import com.obvero.omh.schema.TimeInterval
import com.obvero.omh.schema.VisceralFat
import com.obvero.omh.schema.WaterPercentage
import kotlin.math.roundToInt

object RecordBuilder {
    /**
     * Marks pi as absent; createSPO2WithPleth skips pi only when it equals exactly -1f, so any
     * other value, including other negatives, is stored.
     */
    const val UNINITIALIZED_VALUE = -1f

    @JvmStatic
    fun createSPO2(spo2: Int, time: Long): OxygenSaturation {
        // Passes the marker, so the record carries neither pi nor pleths.
        return createSPO2(spo2, UNINITIALIZED_VALUE, time)
    }

    @JvmStatic
    fun createSPO2(spo2: Int, pi: Float, time: Long): OxygenSaturation {
        // With pleths null, only spo2 and pi shape the result.
        return createSPO2WithPleth(spo2, pi, null, time)
    }


    @JvmStatic
    fun createECGs(rawEcgs: List<Point>, start: Long, end: Long): SimplifiedEcg {
        // With no converter, each raw value is stored as its Float conversion.
        return createECGsWithConverter(rawEcgs, start, end, null)
    }

    @JvmStatic
    fun createECGsWithConverter(rawEcgs: List<Point>, start: Long, end: Long, converter: IEcgConverter? = null): SimplifiedEcg {
        // Flat list of alternating value and timestamp
        val ecgs = mutableListOf<Any>()
        rawEcgs.forEach {
            // A converter, when given, decides the stored value; otherwise the Int is turned into
            // a Float. Example: points (512, 1000) and (530, 1004) with no converter give [512.0,
            // 1000, 530.0, 1004].
            val ecg = converter?.convert(it.value) ?: it.value.toFloat()
            ecgs.add(ecg)
            // Each value is added before its time, which keeps samples at even indexes and
            // timestamps at odd ones; an empty input gives an empty array.
            ecgs.add(it.time)
        }
        val ecgArray = MeasureFloatArray(ecgs, HealthUnits.MV)
        // The record spans the caller's start and end, not the first and last sample times.
        val timeStamp = EffectiveTimeFrame(
            null,
            TimeInterval(
                startDateTime = start,
                endDateTime = end
            )
        )
        return SimplifiedEcg(ecgArray, timeStamp)
    }

    @JvmStatic
    fun createRR(rr: Float, time: Long): RespiratoryRate {
        // Uses BRPM, not BPM, although both print as "bpm".
        val rrValue = MeasureFloatValue(rr, HealthUnits.BRPM)
        val timeStamp = EffectiveTimeFrame(time)

        return RespiratoryRate(rrValue, timeStamp)
    }

    @JvmStatic
    fun createHRV(hrv: Float, time: Long): HeartRateVariability {
        // HRV is tagged in milliseconds.
        val hrvValue = MeasureFloatValue(hrv, HealthUnits.MS)
        val timeStamp = EffectiveTimeFrame(time)

        return HeartRateVariability(hrvValue, timeStamp)
    }

    @JvmStatic
    fun createSPO2WithPleth(
        spo2: Int,
        pi: Float,
        pleths: List<Pleth>?,
        time: Long
    ): OxygenSaturation {
        val spo2s = MeasureIntValue(spo2, HealthUnits.PERCENT)
        val timeStamp = EffectiveTimeFrame(time)
        val oxygenSaturation = OxygenSaturation(spo2s, timeStamp)
        // Float equality against the marker: passing -1f leaves pi unset.
        if (pi != UNINITIALIZED_VALUE) {
            // pi uses PERCENT, the same unit as the saturation value.
            oxygenSaturation.pi = MeasureFloatValue(pi, HealthUnits.PERCENT)
        }
        // Null and empty lists both leave pleths unset instead of assigning an empty list.
        if (pleths != null && pleths.isNotEmpty()) {
            oxygenSaturation.pleths = pleths
        }

        return oxygenSaturation
    }

    @JvmStatic
    fun createSPO2WithPoints(
        spo2: Int,
        pi: Float,
        points: List<Point>?,
        time: Long
    ): OxygenSaturation {
        // Each point becomes a Pleth with its own timestamp; null points give null pleths and so
        // no pleth data.
        val pleths = points?.map { createPleth(it.value, it.time) }
        return createSPO2WithPleth(spo2, pi, pleths, time)
    }

    @JvmStatic
    fun createPleth(pleth: Int, time: Long): Pleth {
        val timeStamp = EffectiveTimeFrame(time)
        return Pleth(pleth, timeStamp)
    }

    @JvmStatic
    fun createHeartRate(bpm: Int, start: Long, end: Long): HeartRate {
        // Unit BPM, which Gson writes as "beats/min".
        val pulse = MeasureIntValue(bpm, HealthUnits.BPM)
        // Heart rate covers a span, so it takes an interval rather than one timestamp.
        val intervalStamp = EffectiveTimeFrame(
            null,
            TimeInterval(
                startDateTime = start,
                endDateTime = end
            )
        )
        return HeartRate(
            pulse,
            intervalStamp
        )
    }

    @JvmStatic
    fun createBloodPressure(sys: Int, dia: Int, time: Long): BloodPressure {
        // Both pressures use mmHg.
        val systolic = MeasureIntValue(sys, HealthUnits.MM_HG)
        val diastolic = MeasureIntValue(dia, HealthUnits.MM_HG)
        val timeStamp = EffectiveTimeFrame(time)
        return BloodPressure(systolic, diastolic, timeStamp)
    }

    @JvmStatic
    fun createBloodPressure(systolic: Int, diastolic: Int, start: Long, end: Long): BloodPressure {
        val systolicValue = MeasureIntValue(systolic, HealthUnits.MM_HG)
        val diastolicValue = MeasureIntValue(diastolic, HealthUnits.MM_HG)
        val timeStamp = EffectiveTimeFrame(null, TimeInterval(start, end))
        return BloodPressure(systolicValue, diastolicValue, timeStamp)
    }

    @JvmStatic
    fun createBodyTemperature(temp: Float, timestamp: Long): BodyTemperature {
        // Always tagged Celsius; no conversion from Fahrenheit happens here.
        val bodyTemperature = MeasureFloatValue(temp, HealthUnits.CELSIUS)
        val timeStamp = EffectiveTimeFrame(timestamp)
        return BodyTemperature(bodyTemperature, timeStamp)
    }

    @JvmStatic
    fun createBodyWeight(weight: Double, time: Long): BodyWeight {
        // Narrowing the Double to Float drops digits beyond Float precision.
        val bodyWeight = MeasureFloatValue(weight.toFloat(), HealthUnits.KG)
        val timeStamp = EffectiveTimeFrame(time)
        return BodyWeight(bodyWeight, timeStamp)
    }

    @JvmStatic
    fun createGlucose(value: Float, end: Long): BloodGlucose {
        // roundToInt rounds ties upward: 98.5 becomes 99 and 98.4 becomes 98, while NaN throws
        // IllegalArgumentException.
        val bloodGlucose = MeasureIntValue(value.roundToInt(), HealthUnits.GLUCOSE)
        // Start and end are both the given time, which gives a zero-length interval; the Int
        // overload below does the same.
        val timeStamp = EffectiveTimeFrame(
            null,
            TimeInterval(
                startDateTime = end,
                endDateTime = end
            )
        )
        return BloodGlucose(bloodGlucose, timeStamp)
    }

    @JvmStatic
    fun createGlucose(glucose: Int, time: Long): BloodGlucose {
        val bloodGlucose = MeasureIntValue(glucose, HealthUnits.GLUCOSE)
        val timeStamp = EffectiveTimeFrame(
            null,
            TimeInterval(
                startDateTime = time,
                endDateTime = time
            )
        )
        return BloodGlucose(bloodGlucose, timeStamp)
    }

    @JvmStatic
    fun createBodyFat(userInfo: UserInfo, resistance: Int, time: Long): BodyFat {
        val timeStamp = EffectiveTimeFrame(time)
        // Passes the raw resistance along with age, gender, height and weight from UserInfo;
        // nothing is wrapped in a value or unit here.
        return BodyFat(
            resistance,
            userInfo.age,
            userInfo.gender,
            userInfo.height,
            userInfo.weight,
            timeStamp
        )
    }

    @JvmStatic
    fun createBodyMassIndex(bmi: Double, time: Long): BodyMassIndex {
        // BMI is tagged KGPERM2, which prints as kg/m².
        val bodyMassIndex = MeasureFloatValue(bmi.toFloat(), HealthUnits.KGPERM2)
        val timeStamp = EffectiveTimeFrame(time)
        return BodyMassIndex(bodyMassIndex, timeStamp)
    }

    @JvmStatic
    fun createBodyFatPercentage(bodyFatPercentage: Double, time: Long): BodyFatPercentage {
        // Stored as a Float tagged PERCENT, like the other percentage records.
        val bodyFat = MeasureFloatValue(bodyFatPercentage.toFloat(), HealthUnits.PERCENT)
        val timeStamp = EffectiveTimeFrame(time)
        return BodyFatPercentage(bodyFat, timeStamp)
    }

    @JvmStatic
    fun createMuscleMass(muscleMass: Double, time: Long): MuscleMass {
        val muscleMassValue = MeasureFloatValue(muscleMass.toFloat(), HealthUnits.KG)
        val timeStamp = EffectiveTimeFrame(time)
        return MuscleMass(muscleMassValue, timeStamp)
    }

    @JvmStatic
    fun createWaterPercentage(waterPercentage: Double, time: Long): WaterPercentage {
        val waterPercentageValue = MeasureFloatValue(waterPercentage.toFloat(), HealthUnits.PERCENT)
        val timeStamp = EffectiveTimeFrame(time)
        return WaterPercentage(waterPercentageValue, timeStamp)
    }

    @JvmStatic
    fun createVisceralFat(visceralFat: Int, time: Long): VisceralFat {
        // No unit is passed here, and none for body type or fat level either.
        val visceralFatValue = MeasureIntValue(visceralFat)
        val timeStamp = EffectiveTimeFrame(time)
        return VisceralFat(visceralFatValue, timeStamp)
    }

    @JvmStatic
    fun createBoneMass(boneMass: Double, time: Long): BoneMass {
        val boneMassValue = MeasureFloatValue(boneMass.toFloat(), HealthUnits.KG)
        val timeStamp = EffectiveTimeFrame(time)
        return BoneMass(boneMassValue, timeStamp)
    }

    @JvmStatic
    fun createBMR(basalMetabolicRate: Int, time: Long): BasalMetabolicRate {
        // The code is "KCal", but toString prints the symbol "kCal".
        val bmr = MeasureIntValue(basalMetabolicRate, HealthUnits.KCAL)
        val timeStamp = EffectiveTimeFrame(time)
        return BasalMetabolicRate(bmr, timeStamp)
    }

    @JvmStatic
    fun createProteinPercentage(proteinPercentage: Double, time: Long): ProteinPercentage {
        val proteinPercentageValue = MeasureFloatValue(proteinPercentage.toFloat(), HealthUnits.PERCENT)
        val timeStamp = EffectiveTimeFrame(time)
        return ProteinPercentage(proteinPercentageValue, timeStamp)
    }

    @JvmStatic
    fun createSubcutaneousFatPercentage(
        subcutaneousFatPercentage: Double,
        time: Long
    ): SubcutaneousFatPercentage {
        val subcutaneousFat = MeasureFloatValue(subcutaneousFatPercentage.toFloat(), HealthUnits.PERCENT)
        val timeStamp = EffectiveTimeFrame(time)
        return SubcutaneousFatPercentage(subcutaneousFat, timeStamp)
    }

    @JvmStatic
    fun createFatLevel(fatLevel: Double, time: Long): FatLevel {
        val fatLevelValue = MeasureFloatValue(fatLevel.toFloat())
        val timeStamp = EffectiveTimeFrame(time)
        return FatLevel(fatLevelValue, timeStamp)
    }

    @JvmStatic
    fun createBodyType(bodyType: Int, time: Long): BodyType {
        val bodyTypeValue = MeasureIntValue(bodyType)
        val timeStamp = EffectiveTimeFrame(time)
        return BodyType(bodyTypeValue, timeStamp)
    }

    @JvmStatic
    fun createSuggestWeight(suggestWeight: Double, time: Long): SuggestWeight {
        // Suggested weight is tagged in kilograms, like body weight.
        val suggestWeightValue = MeasureFloatValue(suggestWeight.toFloat(), HealthUnits.KG)
        val timeStamp = EffectiveTimeFrame(time)
        return SuggestWeight(suggestWeightValue, timeStamp)
    }

    @JvmStatic
    fun createStepCount(count: Int, start: Long, end: Long): StepCount {
        val stepCount = MeasureIntValue(count, HealthUnits.STEPS)
        // Steps are counted over the start-to-end span.
        val intervalStamp = EffectiveTimeFrame(
            null,
            TimeInterval(
                startDateTime = start,
                endDateTime = end
            )
        )
        return StepCount(
            stepCount,
            intervalStamp
        )
    }

    @JvmStatic
    fun createLeanBodyMass(leanBodyMass: Double, time: Long): LeanBodyMass {
        // Uses KG, like muscle mass and bone mass.
        val leanBodyMas = MeasureFloatValue(leanBodyMass.toFloat(), HealthUnits.KG)
        val timeStamp = EffectiveTimeFrame(time)
        return LeanBodyMass(leanBodyMas, timeStamp)
    }

    @JvmStatic
    fun createPeakFlow(
        fvc: Double?,
        fev1: Double?,
        fev6: Double?,
        fef2575: Double?,
        pef: Double?,
        start: Long,
        end: Long,
    ): PeakFlow? {
        // fvc is required: without it no record is built, even when the other measures are
        // present.
        if (fvc == null) return null

        val fvcPeakFlow = MeasureFloatValue(fvc.toFloat(), HealthUnits.LITER)
        val fvcAll = TimeInterval(start, end)
        // Each optional measure left null stays absent start the record.
        val fev1Measure = fev1?.let { MeasureFloatValue(it.toFloat(), HealthUnits.LITER) }
        val fev6Measure = fev6?.let { MeasureFloatValue(it.toFloat(), HealthUnits.LITER) }
        // Flow rates use LITER_PER_SECOND, while volumes use LITER.
        val fef2575Measure = fef2575?.let { MeasureFloatValue(it.toFloat(), HealthUnits.LITER_PER_SECOND) }
        val pefMeasure = pef?.let { MeasureFloatValue(it.toFloat(), HealthUnits.LITER_PER_SECOND) }
        // All five measures share this one start-to-end interval.
        val timeStamp = EffectiveTimeFrame(null, fvcAll)
        // The named argument sets effectiveTimeFrame after the five measures passed by position.
        return PeakFlow(fvcPeakFlow, fev1Measure, fev6Measure, fef2575Measure, pefMeasure, effectiveTimeFrame = timeStamp)
    }
}
