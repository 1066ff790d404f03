/*
 * Shows device models in a RecyclerView. Each row is built from the item layout binding, and its
 * holder receives both the model and the tap callback. Submitted lists are compared by
 * BYODDeviceDiff, which keys rows by deviceType.
 */
package com.obvero.rpm.ui.byod_device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.obvero.rpm.data.api.response.BYODDeviceModel
import com.obvero.rpm.databinding.ItemByodDeviceBinding

/**
 * One row per device template; a tap passes the row's model to the callback.
 */
class BYODDeviceAdapter(val callback: (data: BYODDeviceModel) -> Unit) :
    ListAdapter<BYODDeviceModel, BYODDeviceViewHolder>(BYODDeviceDiff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BYODDeviceViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = ItemByodDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BYODDeviceViewHolder(binding, parent.context)
    }

    override fun onBindViewHolder(holder: BYODDeviceViewHolder, position: Int) {
        holder.bindData(getItem(position), callback)
    }

    private class BYODDeviceDiff : DiffUtil.ItemCallback<BYODDeviceModel>() {
        /**
         * Two models with the same deviceType count as one row, so deviceType should be unique
         * within a submitted list.
         */
        override fun areItemsTheSame(oldItem: BYODDeviceModel, newItem: BYODDeviceModel): Boolean =
            oldItem.deviceType == newItem.deviceType

        override fun areContentsTheSame(oldItem: BYODDeviceModel, newItem: BYODDeviceModel): Boolean =
            oldItem == newItem
    }
}
