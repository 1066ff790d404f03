/*
 * Tells DiffUtil how measurement results match and change: items match by key, contents match by
 * value and unit only, so a change to name or icon alone is not treated as a change. For a changed
 * item it returns a Bundle holding just the changed fields, which MeasureDataAdapter applies as a
 * partial update.
 */
package com.obvero.rpm.ui.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.obvero.rpm.data.model.MeasureDataResultModel

class MeasureDataResultDiffCallback : DiffUtil.ItemCallback<MeasureDataResultModel>() {
    override fun areItemsTheSame(oldItem: MeasureDataResultModel, newItem: MeasureDataResultModel): Boolean {
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItem: MeasureDataResultModel, newItem: MeasureDataResultModel): Boolean {
        return oldItem.value == newItem.value
                && oldItem.unit == newItem.unit

    }

    /**
     * Example: value "72" becomes "75" with the unit unchanged, giving a Bundle with only
     * value_change set to "75"; when neither field differs, the default payload from super is
     * returned and the adapter does a full bind.
     */
    override fun getChangePayload(oldItem: MeasureDataResultModel, newItem: MeasureDataResultModel): Any? {
        if (oldItem.key == newItem.key) {
            return if (oldItem.value != newItem.value || oldItem.unit != newItem.unit) {
                val diff = Bundle()
                if (oldItem.value != newItem.value) {
                    diff.putString("value_change", newItem.value)
                }
                if (oldItem.unit != newItem.unit) {
                    diff.putString("unit_change", newItem.unit)
                }
                diff
            } else {
                super.getChangePayload(oldItem, newItem)
            }
        } else {
            return super.getChangePayload(oldItem, newItem)
        }
    }
}
