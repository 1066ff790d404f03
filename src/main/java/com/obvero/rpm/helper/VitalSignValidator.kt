/*
 * Range checks for vital-sign readings and user height; each returns true only when the value lies
 * within its bounds.
 */
package com.obvero.rpm.helper

object VitalSignValidator {

    /**
     * Min and max accepted user heights.
     */
    const val MIN_USER_HEIGHT = 90
    /**
     * Both height bounds are inclusive, e.g. 90 and 250 pass while 89 and 251 fail.
     */
    const val MAX_USER_HEIGHT = 250

    /**
     * An empty height counts as valid; otherwise it must parse and be in range.
     */
    fun isValidHeight(heightStr: String): Boolean {
        // Empty input means no height was entered and passes; "175" passes, while "abc" and "89"
        // fail.
        if (heightStr.isEmpty()) return true
        try {
            val height = heightStr.toInt()
            return isValidHeight(height)
        } catch (exc: NumberFormatException) {
            /* nop */
        }
        return false
    }

    /**
     * JvmStatic lets Java call these four checks directly on the class; the other checks need the
     * INSTANCE field.
     */
    @JvmStatic
    fun isValidBloodPressure(sys: Int, dia: Int): Boolean {
        return sys > 0 && dia > 0
    }

    @JvmStatic
    fun isValidHeartRate(heartRate: Int): Boolean {
        return 31 <= heartRate && heartRate <= 199
    }

    @JvmStatic
    fun isValidOxygenSaturation(value: Int): Boolean {
        return 81 <= value && value <= 100
    }

    @JvmStatic
    fun isValidTemp(temperature: Float): Boolean {
        // Both temperature bounds are exclusive, so exactly 30 or 50 fails; the weight bounds
        // below are exclusive too.
        return 30f < temperature && temperature < 50f
    }

    fun isValidBloodGlucose(value: Int): Boolean {
        return 20 <= value && value <= 600
    }

    fun isValidHRV(hrv: Float): Boolean {
        return hrv > 1F
    }

    fun isValidHeight(height: Int): Boolean {
        return MIN_USER_HEIGHT <= height && height <= MAX_USER_HEIGHT
    }

    fun isValidPi(pi: Float): Boolean {
        return 0 < pi
    }

    fun isValidRR(rr: Float): Boolean {
        return rr > 1F
    }

    fun isValidWeight(weight: Double): Boolean {
        return weight > 5 && weight < 300
    }
}
