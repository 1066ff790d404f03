/*
 * Lets a calibration list row ask its owner to delete that row's entry.
 */
package com.obvero.rpm.ui.calib_input_bp

import com.obvero.rpm.ui.calib_input_bp.model.CalibrationModelAdapter

/**
 * Row actions of the calibration list.
 */
interface CalibrationItemAction {
    fun remove(item: CalibrationModelAdapter)
}
