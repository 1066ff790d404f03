/*
 * Holds one snapshot of vital signs together with waveform and ECG sample lists. Each setter-style
 * method assigns a field and returns the same instance, so callers chain them, and the companion
 * factories preset chosen fields this way. The add methods append to lists with non-null
 * assertions, so the target list must first be set by a factory or setter. Static helpers check
 * value ranges, and toString prints only the vitals that are positive.
 */
package com.obvero.rpm.data.model

import com.obvero.omh.schema.Point

/**
 * Numeric fields default to zero and lists default to null; toString and isValid treat zero as
 * absent.
 */
data class MeasureRecord(
    var heartRate: Int = 0,
    var systolic: Int = 0,
    var diastolic: Int = 0,
    var ecgs: MutableList<Point>? = null,
    var pleth: MutableList<Point>? = null,
    var bloodOxygen: Int = 0,
    var bodyThermal: Float = 0f,
    var from: Long = 0,
    var to: Long = 0,
    var hrv: Float = 0f,
    var rr: Float = 0f,
    var pi: Float = 0f,
    var step: Int = 0,
    var ecgQRS: MutableList<Int>? = null,
    var ecgST: MutableList<Int>? = null,
    var ecgPVCs: MutableList<Int>? = null,
    var ecgR: MutableList<Int>? = null,
    var spo2PR: Int = 0,
    var battery: Int = 0,
    var spo2Pulse: Int = 0,
    var sleep: SleepData? = null,
) {
    companion object {
        @JvmStatic
        fun init(): MeasureRecord {
            // Gives empty ecgs and pleth lists so addEcgs and addPleth can append, while ecgQRS,
            // ecgST, ecgPVCs and ecgR stay null.
            return MeasureRecord().bloodOxygen(0)
                .heartRate(0)
                .bodyThermal(0f)
                .systolic(0).diastolic(0)
                .hrv(0f)
                .ecgs(mutableListOf())
                .pleth(mutableListOf())
        }
        @JvmStatic
        fun buildFromV19Measure(
            heartRate: Int,
            bloodOxygen: Int,
            bloodPressureLow: Int,
            bloodPressureHigh: Int
        ): MeasureRecord {
            // The low pressure goes to diastolic and the high pressure to systolic; all lists stay
            // null, so every add method would throw on this record.
            return MeasureRecord().heartRate(heartRate).bloodOxygen(bloodOxygen).diastolic(bloodPressureLow)
                .systolic(bloodPressureHigh)
        }

        @JvmStatic
        fun buildFromHolterMeasure(): MeasureRecord {
            // Presets all six lists, so every add method can append to a record built here.
            return MeasureRecord().bloodOxygen(0)
                .heartRate(0)
                .bodyThermal(0f)
                .systolic(0).diastolic(0)
                .ecgs(mutableListOf())
                .pleth(mutableListOf())
                .ecgQRS(mutableListOf())
                .ecgST(mutableListOf())
                .ecgR(mutableListOf())
                .ecgPVCs(mutableListOf())
                .spo2PR(0)
                .spo2Pulse(0)
                .battery(0)
        }

        @JvmStatic
        fun isValidHR(hr: Int): Boolean {
            // Both ends are inclusive: 50 fails, while 51 and 250 pass.
            return hr in 51..250
        }

        @JvmStatic
        fun isValidBP(bpHigh: Int, bpLow: Int): Boolean {
            // For example, 120/80 passes, but 250/80 fails because systolic must be at most 249.
            return bpHigh in 51..249 && bpLow in 31..199
        }

        @JvmStatic
        fun isValidSPO2(spo2: Int): Boolean {
            return spo2 in 51..100
        }
        @JvmStatic
        fun isValidTemp(bodyThermal :Float) : Boolean{
            // The bounds are strict, so exactly 30.0 or 50.0 fails.
            return bodyThermal > 30f && bodyThermal < 50f
        }
        @JvmStatic
        fun isValid(record :MeasureRecord):Boolean{
            // Checks only that a value is positive, not that it is in range; bodyThermal, pi and
            // step are not considered.
            return record.hrv > 0f || record.rr > 0f || record.heartRate > 0 || record.bloodOxygen > 0 || record.diastolic > 0 || record.systolic > 0

        }
    }

    /**
     * Each setter uses apply to return this, which lets calls chain.
     */
    fun heartRate(m: Int) = apply { this.heartRate = m }
    fun pi(m: Float) = apply { this.pi = m }
    fun systolic(m: Int) = apply { this.systolic = m }
    fun diastolic(m: Int) = apply { this.diastolic = m }
    fun bloodOxygen(m: Int) = apply { this.bloodOxygen = m }
    fun bodyThermal(m: Float) = apply { this.bodyThermal = m }
    fun hrv(m: Float) = apply { this.hrv = m }
    fun rr(m: Float) = apply { this.rr = m }
    fun from(m: Long) =
        apply {
            this.from = m
        }

    fun to(m: Long) =
        apply {
            this.to = m
        }

    fun sleep(m:SleepData) = apply { this.sleep = m }
    fun ecgs(m: MutableList<Point>) = apply { this.ecgs = m }
    fun pleth(m: MutableList<Point>) = apply { this.pleth = m }
    fun ecgQRS(m: MutableList<Int>) = apply { this.ecgQRS = m }
    fun ecgST(m: MutableList<Int>) = apply { this.ecgST = m }
    fun ecgPVCs(m: MutableList<Int>) = apply { this.ecgPVCs = m }
    fun ecgR(m: MutableList<Int>) = apply { this.ecgR = m }
    fun spo2PR(m: Int) = apply { this.spo2PR = m }
    fun battery(m: Int) = apply { this.battery = m }
    fun spo2Pulse(m: Int) = apply { this.spo2Pulse = m }

    override fun toString(): String {
        val sbString = StringBuilder("(")
        if (heartRate > 0) {
            sbString.append("HR: ").append(heartRate).append(" | ")
        }
        // Blood pressure is printed only when both parts are positive.
        if (systolic > 0 && diastolic > 0) {
            sbString.append("BP: ").append("$systolic/$diastolic").append(" | ")
        }
        if (bodyThermal > 0f) {
            sbString.append("C: ").append(bodyThermal).append(" | ")
        }
        if (bloodOxygen > 0) {
            sbString.append("O2: ").append(bloodOxygen).append(" | ")
        }

        if (rr > 0f) {
            sbString.append("Rr: ").append(rr).append(" | ")
        }
        if (hrv > 0f) {
            sbString.append("HRV: ").append(hrv).append(" | ")
        }
        // Each entry ends with " | ", three characters, so this drops the last separator. With
        // heartRate 72 alone the result is "(HR: 72)", and with no entries it is "()".
        if (sbString.length > 3) {
            sbString.delete(sbString.length - 3, sbString.length)
        }
        sbString.append(")")
        return sbString.toString()
    }

    fun addEcgs(ecgs: MutableList<Point>?) {
        // Fails with NullPointerException if either list is null. Samples are appended, so the
        // record grows with each call.
        this.ecgs!!.addAll(ecgs!!)
    }

    fun addPleth(pleth: MutableList<Point>) {
        // Only this.pleth is asserted, because the parameter is non-nullable.
        this.pleth!!.addAll(pleth)
    }

    fun addEcgQRS(ecgQRS: MutableList<Int>?) {
        this.ecgQRS!!.addAll(ecgQRS!!)
    }

    fun addEcgST(ecgST: MutableList<Int>?) {
        this.ecgST!!.addAll(ecgST!!)
    }

    fun addEcgPVCs(ecgPVCs: MutableList<Int>?) {
        this.ecgPVCs!!.addAll(ecgPVCs!!)
    }

    fun addEcgR(ecgR: MutableList<Int>?) {
        this.ecgR!!.addAll(ecgR!!)
    }
}
