/*
 * Shows a list of DeviceTypeModel entries as rows with an icon and a name. Each row looks up its
 * hardware entry through HardwareMapper.get using the entry's model. A tap hands the entry at that
 * position to onItemPress, which the owning screen supplies.
 */
package com.obvero.rpm.ui.connect_ble.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.databinding.ItemDeviceToChooseBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.connect_ble.DeviceTypeModel

class ListDeviceAdapter(
    val onItemPress: (DeviceTypeModel) -> Unit
) : RecyclerView.Adapter<ListDeviceAdapter.DeviceViewHolder>() {

    var mList = mutableListOf<DeviceTypeModel>()

    /**
     * Copies into the adapter's own list and redraws every row.
     */
    fun setData(devices: List<DeviceTypeModel>) {
        mList.clear()
        mList.addAll(devices)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemDeviceToChooseBinding.inflate(inflater, parent, false)
        return DeviceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val reading = mList[position]
        holder.bindData(reading)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class DeviceViewHolder(val binding: ItemDeviceToChooseBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            // A tap that arrives while the holder has no adapter position, such as during removal,
            // is ignored before mList is indexed.
            binding.root.setOnClickListener { view ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Disables the row while onItemPress runs and enables it again once it returns.
                view.isEnabled = false
                val deviceType = mList[adapterPosition]
                onItemPress(deviceType)
                view.isEnabled = true
            }
        }

        /**
         * Dynamically fill the value of the view with the data provided
         */
        fun bindData(device: DeviceTypeModel) {
            // With no hardware entry for the model, the method returns without touching the views,
            // so a recycled row keeps the icon and name it last showed.
            val mDevice = HardwareMapper.get(device.model)
            if (mDevice == null)
                return

            binding.imvDeviceIcon.setImageResource(mDevice.image)
            binding.tvDeviceName.text = mDevice.commonName
        }
    }
}
