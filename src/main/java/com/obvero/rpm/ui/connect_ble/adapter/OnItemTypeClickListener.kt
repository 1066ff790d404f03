/*
 * Callback for taps in the device type list.
 */
package com.obvero.rpm.ui.connect_ble.adapter

/**
 * Clicks in the device type list: a device type row, or the "see more" row.
 */
interface OnItemTypeClickListener {
    fun onItemClick(data: String)
    fun onSeeMoreClick()
}
