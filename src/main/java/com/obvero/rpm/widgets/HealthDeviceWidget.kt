/*
 * Shows one health device in an inflated layout: updateDevice fills the description, short name,
 * icon, hardware id and last-update time from a HealthDevice and its IHardware. The scan row is
 * hidden each time the view is attached to a window.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.databinding.LayoutDeviceWidgetBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.devices.hardware.IHardware
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.MessageHelper

class HealthDeviceWidget @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attributeSet, defStyle) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this LinearLayout.
     */
    private val binding : LayoutDeviceWidgetBinding = LayoutDeviceWidgetBinding.inflate(LayoutInflater.from(context), this, true)

    override fun onAttachedToWindow() {
        // Runs on every attach, so the scan row is hidden again even if it was made visible while
        // detached.
        binding.lnlDeviceScan.visibility = GONE
        super.onAttachedToWindow()
    }

    fun updateDevice(device: HealthDevice, hardware: IHardware){
        // Only "manual" devices show their stored deviceName; every other type shows the
        // description that HardwareMapper looks up for its type.
        if(device.type == "manual")
            binding.tvDeviceDescription.text = device.deviceName
        else
            binding.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(device.type))
        binding.tvDeviceName.text = MessageHelper.formatDeviceShortName(device)
        binding.imvDeviceIcon.setImageResource(hardware.image)
        binding.tvHwid.text = device.hwid

        // update time
        if(device.updatedAt != null && device.updatedAt!! > 0) {
            // Only a non-null, positive timestamp is formatted into the "update" string.
            binding.tvLastUpdate.text = LocaleHelper.formatLocaleTimeString(context, R.string.update, device.updatedAt)
        }
        else{
            // A null or zero timestamp clears the text, so a previous device's time is not left on
            // screen.
            binding.tvLastUpdate.text = ""
        }
    }
}
