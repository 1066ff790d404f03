/*
 * Data binding adapters that render a blood glucose reading: its value or unit text, a background
 * colour for its risk level, a meal icon and its start time. Risk and meal decisions come from
 * BloodGlucoseUtil, and text formatting comes from LocalizedUnit, StringHelper and LocaleHelper.
 */
@file:JvmName("BloodGlucoseUtilKt")

package com.obvero.rpm.ui.sync_conture_one

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.obvero.omh.schema.BloodGlucose
import com.obvero.omh.schema.advance.ClassificationRange
import com.obvero.rpm.R
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.units.LocalizedUnit

@BindingAdapter("blood", "unit", "view_type")
fun TextView.display(bloodGlucose: BloodGlucose, localizedUnit: LocalizedUnit, viewType: String) {

    val value = bloodGlucose.glucose.value

    // Values at or below 20, or at or above 600, show a fixed string in the value view and hide
    // the unit view; only the in-range branch sets visibility back to VISIBLE.
    when {

        (value <= 20) -> {
            if (viewType == BloodGlucoseUtil.DISPLAY_VALUE) setText(R.string.under_lo)
            else {
                setText("")
                visibility = View.GONE
            }
        }

        (value >= 600) -> {
            if (viewType == BloodGlucoseUtil.DISPLAY_VALUE) setText(R.string.over_hi)
            else {
                setText("")
                visibility = View.GONE
            }
        }

        else -> {
            if (viewType == BloodGlucoseUtil.DISPLAY_VALUE) text = StringHelper.format("%s", localizedUnit.getBloodGlucoseDisplay(value))
            else text = localizedUnit.getBloodGlucoseUnitDisplay()

            visibility = View.VISIBLE
        }
    }

}

@BindingAdapter("blood", "mediumRisk", "highRisk")
fun LinearLayout.backgroundBloodView(blood: BloodGlucose, mediumRisk: ClassificationRange?, highRisk: ClassificationRange?) {

    // Medium is checked first, so a reading that matches both gets yellow; e.g. 150 with no medium
    // range is medium and gives yellow.
    when {
        BloodGlucoseUtil.isMediumAlert(blood, mediumRisk) -> this.setBackgroundResource(R.drawable.btn_yellow_circle_background)
        BloodGlucoseUtil.isHighAlert(blood, highRisk) -> this.setBackgroundResource(R.drawable.btn_red_circle_background)
        else -> this.setBackgroundResource(R.drawable.btn_green_circle_background)
    }
}

@BindingAdapter("blood")
fun ImageView.mealInfoIcon(blood: BloodGlucose) {
    // hasMealMarker currently returns false, so the icon is always hidden and getMealInfoIcon is
    // not reached.
    if (BloodGlucoseUtil.hasMealMarker()) {
        this.visibility = View.VISIBLE
        this.setImageResource(BloodGlucoseUtil.getMealInfoIcon(blood))
    } else {
        this.visibility = View.GONE
    }
}

@BindingAdapter("blood")
fun TextView.displayDateTime(bloodGlucose: BloodGlucose) {
    this.text = LocaleHelper.formatTimeAA(bloodGlucose.effectiveTimeFrame!!.timeInterval!!.startDateTime)
}
