/*
 * Shows device type strings and, when hasMore is set, one extra "see more" row after them.
 * Positions 0 to mList.size - 1 map to mList, and the extra row at index mList.size uses view type
 * 1. For example, 3 types with hasMore true give 4 rows, and position 3 is the see-more row. Taps
 * on either row kind go to mBleCallback, set through setBleItemOnclick; while it is null, taps do
 * nothing.
 */
package com.obvero.rpm.ui.connect_ble.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.databinding.ItemScanDeviceSeeMoreBinding
import com.obvero.rpm.databinding.ItemScanDeviceTypeBinding
import com.obvero.rpm.devices.hardware.HardwareMapper

class BLEDeviceTypeAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mList = mutableListOf<String>()
    var mBleCallback: OnItemTypeClickListener? = null
    /**
     * Adds one row to itemCount and turns the last position into view type 1; each setter call
     * redraws the whole list.
     */
    private var hasMore = false;

    /**
     * Copies into the adapter's own list and redraws every row.
     */
    fun setData(types: List<String>) {
        mList.clear()
        mList.addAll(types)
        notifyDataSetChanged()
    }

    fun setHasMoreData(flag: Boolean) {
        this.hasMore = flag
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the final position can be the see-more row, and only while hasMore is true.
        return if (hasMore && position == itemCount - 1)
            1
        else
            0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val binding = ItemScanDeviceSeeMoreBinding.inflate(inflater, parent, false)
                SeeMoreViewHolder(binding)
            }
            else -> {
                val binding = ItemScanDeviceTypeBinding.inflate(inflater, parent, false)
                DeviceTypeViewHolder(binding)
            }
        }
    }

    /**
     * SeeMoreViewHolder binds nothing, so mList is never indexed at the extra position mList.size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is DeviceTypeViewHolder -> {
                val reading = mList[position]
                holder.bindData(reading)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (hasMore)
            mList.size + 1
        else
            mList.size
    }

    inner class DeviceTypeViewHolder(val binding: ItemScanDeviceTypeBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { view ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Disables the row while the callback runs and enables it again once the callback
                // returns.
                view.isEnabled = false
                // Only type rows use this holder, so the position is below mList.size here.
                val deviceType = mList[adapterPosition]
                mBleCallback?.onItemClick(deviceType)
                view.isEnabled = true
            }
        }

        /**
         * Dynamically fill the value of the view with the data provided
         */
        fun bindData(deviceType: String) {
            // getTypeDescription yields a string resource id, which setText resolves.
            binding.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(deviceType))
        }
    }

    inner class SeeMoreViewHolder(val binding: ItemScanDeviceSeeMoreBinding)
        : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { view ->
                view.isEnabled = false
                // Gets no position or data, only the fact that the see-more row was tapped.
                mBleCallback?.onSeeMoreClick()
                view.isEnabled = true
            }
        }
    }

    /**
     * Replaces any listener set earlier.
     */
    fun setBleItemOnclick(bleCallback: OnItemTypeClickListener) {
        mBleCallback = bleCallback
    }
}
