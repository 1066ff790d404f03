/*
 * Stages of a scale measurement, which the fragment maps to progress titles.
 */
package com.obvero.rpm.ui.measure_scale

sealed class MeasureScaleStage {
    object Ready : MeasureScaleStage()
    object Measuring : MeasureScaleStage()
    object TestingHR : MeasureScaleStage()
    object TestingHRFailed : MeasureScaleStage()
    object Done : MeasureScaleStage()
}
