/*
 * One row of CheckBoxAdapter: a vital-sign range, whether it is checked, and whether the row is
 * the footer.
 */
package com.obvero.rpm.ui.byod_device.adapter

import com.obvero.omh.schema.advance.VitalSignRange

data class CheckBookVitalSignData(
    var vitalSignsRange: VitalSignRange,
    var isChecked: Boolean = false,
    var isFooter: Boolean = false
)
