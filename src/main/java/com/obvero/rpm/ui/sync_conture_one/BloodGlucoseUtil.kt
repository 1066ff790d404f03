package com.obvero.rpm.ui.sync_conture_one

import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.advance.ClassificationRange
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.RiskRangeRecord
import com.obvero.rpm.devices.enums.MealRelation

object BloodGlucoseUtil {

    /**
     * A reading at or below 20, or at or above 600, is always a high alert, whatever custom range
     * is given.
     */
    const val LOW_LIMIT = 20
    const val HIGH_LIMIT = 600

    const val DISPLAY_VALUE = "VALUE"
    const val DISPLAY_UNIT = "UNIT"

    fun getRangeRisk(
        riskRangeRecords: List<RiskRangeRecord>?, // A list of ranges for gender and age
        type: String, // Risk Level
        gender: String, // Gender
        age: Int // Age
    ): ClassificationRange? {

        // Only the first record matching the gender with non-null ranges is searched; the age is
        // checked per range below.
        val riskRange = riskRangeRecords?.firstOrNull { rangeRecord -> rangeRecord.gender == gender && rangeRecord.classificationRanges != null }
        val classificationRanges = riskRange?.classificationRanges

        if (riskRange != null && classificationRanges != null) {
            // Age bounds are half-open, gte <= age < lt, so gte 18 and lt 40 cover ages 18 to 39.
            // Both bounds must be set, or this throws.
            for (range in classificationRanges) {
                // Check risk level and age range
                if (range.risk == type && (range.age?.lt!!) > age && (range.age?.gte!!) <= age) return range
            }
        }

        return null
    }

    fun isMediumAlert(bloodGlucose: BloodGlucose, mediumRange: ClassificationRange?): Boolean {

        val value = bloodGlucose.glucose.value

        // Default band without a custom range is 140 to 199 inclusive.
        val isMediumAlert = if (value in 140..199) true else false

        // A custom range must set both gte and lt; the band is gte <= value < lt.
        return if (mediumRange == null) {
            //Returns alert status conditionally based on blood glucose
            //No information about gender and age
            isMediumAlert
        } else {
            //Returns alert status using custom ranges based on gender and age
            val isMediumAlertRisk = (value >= mediumRange.value?.gte!! && value < mediumRange.value!!.lt!!)
            isMediumAlertRisk
        }

    }

    fun isHighAlert(bloodGlucose: BloodGlucose, highRange: ClassificationRange?): Boolean {

        val value = bloodGlucose.glucose.value

        var isHighAlert = if (value >= HIGH_LIMIT || value <= LOW_LIMIT) true
        else false

        if (!isHighAlert && highRange != null) {
            //Returns alert status using custom ranges based on gender and age
            val gte = highRange.value?.gte!!
            // A null lt leaves the band open above, so gte 250 with no lt flags every reading from
            // 250 up.
            val lt = highRange.value?.lt

            isHighAlert = (value >= gte) && (lt == null || value < lt)

        }

        return isHighAlert

    }

    // Meal markers are currently not shown
    fun hasMealMarker(): Boolean {
        return false
    }

    fun getMealInfoIcon(bloodGlucose: BloodGlucose): Int {

        val mealRelation = bloodGlucose.metadata?.mealRel

        // A missing or unrecognised meal relation falls back to no_marker_icon.
        return mealRelation?.let { relation ->
            when (relation) {
                MealRelation.FASTING.code -> R.drawable.ic_fasting_white
                MealRelation.BEFORE_MEAL.code -> R.drawable.ic_before_meal_white
                MealRelation.AFTER_MEAL.code -> R.drawable.ic_after_meal_white
                else -> R.drawable.no_marker_icon
            }
        } ?: R.drawable.no_marker_icon

    }

}
