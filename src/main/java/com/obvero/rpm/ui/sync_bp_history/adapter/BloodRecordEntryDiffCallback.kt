/*
 * Tells DiffUtil how two history rows compare: two rows are the same item only when they are
 * equal, and their contents match when their header times match or their record times match.
 */
package com.obvero.rpm.ui.sync_bp_history.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.obvero.rpm.ui.sync_bp_history.BloodPressureRecordHistory

class BloodRecordEntryDiffCallback : DiffUtil.ItemCallback<BloodPressureRecordHistory>() {

    override fun areItemsTheSame(oldItem: BloodPressureRecordHistory, newItem: BloodPressureRecordHistory): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BloodPressureRecordHistory, newItem: BloodPressureRecordHistory): Boolean {

        // DiffUtil calls this only after areItemsTheSame returned true for the pair.
        return if (oldItem.isHeader) {
            oldItem.headerTime == newItem.headerTime
        } else {
            oldItem.record!!.time == newItem.record!!.time
        }
    }

}
