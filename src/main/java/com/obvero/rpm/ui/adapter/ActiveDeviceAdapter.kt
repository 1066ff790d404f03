/*
 * Shows a list of HealthDevice rows, each drawn from the ItemDevicePreviewBinding layout. Callers
 * push a new list through updateDevices, which replaces the adapter's own copy and redraws every
 * row. bindData then fills one row from HardwareMapper and from the device's type and status. A
 * tap on a row's header looks up the device at the holder's current position and passes it to
 * mBleCallback if one is set.
 */
package com.obvero.rpm.ui.adapter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.databinding.ItemDevicePreviewBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.interfaces.OnItemClickListener
import timber.log.Timber

class ActiveDeviceAdapter : RecyclerView.Adapter<ActiveDeviceAdapter.HealthDeviceViewHolder>() {
    /**
     * The adapter's own copy of the devices: updateDevices refills it in place, so the caller's
     * list is never shared with it.
     */
    var mList: MutableList<HealthDevice> = mutableListOf()

    /**
     * A null argument leaves the list empty. The whole list is redrawn, because no per-item change
     * is reported.
     */
    fun updateDevices(devices: List<HealthDevice>?) {
        mList.clear()
        if (devices != null) {
            mList.addAll(devices)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): HealthDeviceViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemDevicePreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HealthDeviceViewHolder(binding)
    }


    override fun onBindViewHolder(holder: HealthDeviceViewHolder, position: Int) {
        val healthDevice = mList[position]
        holder.bindData(healthDevice)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Optional listener; when it is null, taps are only logged.
     */
    var mBleCallback: OnItemClickListener<HealthDevice>? = null

    fun setBleItemOnclick(bleCallback: OnItemClickListener<HealthDevice>?) {
        mBleCallback = bleCallback
    }

    inner class HealthDeviceViewHolder(val binding: ItemDevicePreviewBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is set once per holder, so it must read adapterPosition at tap time
            // rather than a bound device. NO_POSITION is returned while the row is being removed
            // or is not laid out, and the tap is then ignored.
            binding.ctrDeviceOperatorHeader.setOnClickListener { v ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The view is disabled only while the callback runs synchronously, then
                // re-enabled.
                v.isEnabled = false
                val healthDevice: HealthDevice = mList[adapterPosition]
                Timber.i(healthDevice.name)
                mBleCallback?.onItemClick(healthDevice)
                v.isEnabled = true
            }
        }

        fun bindData(healthDevice: HealthDevice) {
            // model must be non-null or this throws. If HardwareMapper has no entry for the model,
            // the method returns before any view is changed.
            val device = HardwareMapper.get(healthDevice.model!!) ?: return
            binding.imvDeviceIcon.setImageResource(device.image)
            binding.tvDeviceName.text = MessageHelper.formatDeviceShortName(healthDevice).uppercase()
            // Manual entries show their stored deviceName. Other entries show the description for
            // their type, which must be non-null.
            if (healthDevice.type == "manual") {
                binding.tvDeviceDescription.text = healthDevice.deviceName
            } else {
                binding.tvDeviceDescription.setText(
                    HardwareMapper.getTypeDescription(healthDevice.type!!))
            }
            val context = binding.lnlDeviceWrapper.context
            // Every styled property below is set in both the disabled and the normal case, so a
            // recycled row never keeps the other state's look.
            val isDisabled = healthDevice.status == "disabled"
            binding.lnlDeviceWrapper.setBackgroundColor(
                ResourceHelper.getColor(
                    context,
                    if (isDisabled) R.color.disabledBackground
                    else R.color.normalBackground
                )
            )
            val primaryColor = ResourcesCompat.getColor(
                context.resources,
                if (isDisabled) R.color.black_60
                else R.color.textPrimaryBlack,
                context.theme
            )
            binding.tvDeviceName.setTextColor(primaryColor)
            binding.tvDeviceDescription.setTextColor(primaryColor)
            val secondaryColor = ResourcesCompat.getColor(
                context.resources,
                if (isDisabled) R.color.black_60
                else R.color.textPrimaryBlack,
                context.theme
            )
            binding.tvLastUpdate.setTextColor(secondaryColor)
            // A disabled device shows the disabled_device string instead of its update time.
            binding.tvLastUpdate.text =
                if (isDisabled) context.resources.getString(R.string.disabled_device)
                else LocaleHelper.formatLocaleTimeString(
                    context,
                    R.string.updated_at,
                    healthDevice.updatedAt
                )
            // Saturation 0 renders the icon in grayscale and 1 leaves its colors unchanged; it is
            // paired with half alpha when disabled.
            val matrix = ColorMatrix()
            matrix.setSaturation(if (isDisabled) 0f else 1f)
            binding.imvDeviceIcon.colorFilter = ColorMatrixColorFilter(matrix)
            binding.imvDeviceIcon.alpha =
                if (isDisabled) 0.5f
                else 1f
        }
    }


}
