/*
 * Gives each of the three view holder kinds a fixed integer code from 0 to 2.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

enum class ViewHolderType(val value: Int) {
    COMMON_VIEW_HOLDER(0),
    BLOOD_PRESSURE_VIEW_HOLDER(1),
    PEAK_FLOW_VIEW_HOLDER(2)
}
