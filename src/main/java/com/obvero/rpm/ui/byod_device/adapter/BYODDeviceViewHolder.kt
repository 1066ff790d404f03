/*
 * Shows one BYOD device row. The device type is mapped to a string resource for the name, and a
 * tap anywhere on the row holder passes the same device model to the caller's callback.
 */
package com.obvero.rpm.ui.byod_device.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.data.api.response.BYODDeviceModel
import com.obvero.rpm.databinding.ItemByodDeviceBinding
import com.obvero.rpm.devices.hardware.HardwareMapper

class BYODDeviceViewHolder(val binding: ItemByodDeviceBinding, val context: Context) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(data: BYODDeviceModel, callback: (data: BYODDeviceModel)-> Unit) {
        // getTypeDescription returns a resource id, which getString resolves to localized text.
        val hardware = HardwareMapper.getTypeDescription(data.deviceType)
        binding.deviceName.text = context.getString(hardware)

        binding.csHolder.setOnClickListener {
            callback(data)
        }
    }
}
