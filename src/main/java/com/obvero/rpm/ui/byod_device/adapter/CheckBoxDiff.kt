/*
 * Lets DiffUtil compare lists of vital sign check rows that may end in a footer row.
 */
package com.obvero.rpm.ui.byod_device.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are matched by vital sign name (the footer only with the footer); content is the whole
 * item, check state included.
 */
class CheckBoxDiff : DiffUtil.ItemCallback<CheckBookVitalSignData>() {
    /**
     * A footer never matches a normal row, even with an equal name. Both sides still read
     * vitalSignsRange.name, so a footer holds a range too.
     */
    override fun areItemsTheSame(oldItem: CheckBookVitalSignData, newItem: CheckBookVitalSignData): Boolean =
        oldItem.isFooter == newItem.isFooter && oldItem.vitalSignsRange.name == newItem.vitalSignsRange.name

    override fun areContentsTheSame(oldItem: CheckBookVitalSignData, newItem: CheckBookVitalSignData): Boolean =
        oldItem == newItem
}
