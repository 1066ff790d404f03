/*
 * Callback receiving the vital sign ranges the user checked.
 */
package com.obvero.rpm.ui.byod_device.view

import com.obvero.omh.schema.advance.VitalSignRange

interface SelectedVitalSign {
    fun select(data: ArrayList<VitalSignRange>)
}
