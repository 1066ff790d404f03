/*
 * Lets DiffUtil compare lists of vital sign ranges.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import androidx.recyclerview.widget.DiffUtil
import com.obvero.omh.schema.advance.VitalSignRange

/**
 * Rows are matched by vital sign name; content is the whole range.
 */
class VitalTypeDiff : DiffUtil.ItemCallback<VitalSignRange>() {
    /**
     * Two ranges with the same name are one row; a change in any other field that equals compares
     * rebinds that row in place.
     */
    override fun areItemsTheSame(oldItem: VitalSignRange, newItem: VitalSignRange): Boolean =
        oldItem.name == newItem.name

    override fun areContentsTheSame(oldItem: VitalSignRange, newItem: VitalSignRange): Boolean =
        oldItem == newItem
}
