/*
 * Holds two integers, sys and dia, with an optional BloodPressureHistoryRecord.
 */
package com.obvero.rpm.ui.calib_input_bp.model

import com.obvero.rpm.data.local.db.models.BloodPressureHistoryRecord

data class CalibrationModelAdapter(val sys: Int, val dia: Int, val log: BloodPressureHistoryRecord?)
