/*
 * A single-method callback through which each row reports its vital type's input result.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import com.obvero.rpm.data.model.MeasureDataResultManualInputModel

fun interface ManualInputAdapterCallback {
    fun responseData(vitalType: Int, data: MeasureDataResultManualInputModel)
}
