/*
 * Lets DiffUtil compare lists of calibration entries.
 */
package com.obvero.rpm.ui.calib_input_bp

import androidx.recyclerview.widget.DiffUtil
import com.obvero.rpm.ui.calib_input_bp.model.CalibrationModelAdapter

/**
 * Entries have no id, so identity and content are both plain equality of the reading and its log.
 */
class CalibrationEntryDiffCallback : DiffUtil.ItemCallback<CalibrationModelAdapter>() {
    /**
     * Equality serves as identity, so an edited entry shows as a removal plus an insertion.
     * areContentsTheSame then runs only for equal items and is always true.
     */
    override fun areItemsTheSame(oldItem: CalibrationModelAdapter, newItem: CalibrationModelAdapter): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: CalibrationModelAdapter, newItem: CalibrationModelAdapter): Boolean =
        oldItem == newItem
}
