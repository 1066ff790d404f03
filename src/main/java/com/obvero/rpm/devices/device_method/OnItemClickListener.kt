/*
 * Callback for a click, receiving the clicked view, an activity and the device.
 */
package com.obvero.rpm.devices.device_method

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.obvero.rpm.data.local.db.entity.HealthDevice

interface OnItemClickListener {

    fun onClick(v: View, activity: FragmentActivity, device: HealthDevice)
}
