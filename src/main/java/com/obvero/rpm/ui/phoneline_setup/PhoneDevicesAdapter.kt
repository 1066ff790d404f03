/*
 * Shows attached USB devices in a RecyclerView. Each row has the product name, the product and
 * vendor ids, and a check or error icon showing whether USB permission is granted. updateDevices
 * replaces the whole list and redraws every row. Each holder loads its strings, drawables and
 * colors once when created and reuses them on every bind. Tapping a row hands its UsbDevice to the
 * listener passed to the adapter.
 */
package com.obvero.rpm.ui.phoneline_setup

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.hardware.usb.UsbDevice
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemSimpleWithIconBinding
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.interfaces.OnItemClickListener

class PhoneDevicesAdapter(
    val listener: OnItemClickListener<UsbDevice>
) : RecyclerView.Adapter<PhoneDevicesAdapter.PhoneDeviceViewHolder>() {

    private val devices = mutableListOf<UsbDeviceWithPermission>()

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not appear
     * until the next call; notifyDataSetChanged then rebinds all rows.
     */
    fun updateDevices(updatedDevices: List<UsbDeviceWithPermission>) {
        devices.clear()
        devices.addAll(updatedDevices)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = PhoneDeviceViewHolder.from(listener, parent)

    override fun onBindViewHolder(holder: PhoneDeviceViewHolder, position: Int) =
        holder.update(devices[position])

    override fun getItemCount() = devices.size

    class PhoneDeviceViewHolder(
        private val binding: ItemSimpleWithIconBinding,
        private val listener: OnItemClickListener<UsbDevice>,
        context: Context
    ) : RecyclerView.ViewHolder(binding.root) {
        private val deviceDescription = context.getString(R.string.device_description)
        private val deviceTitle = "%s %s"
        private val unknownDevice = context.getString(R.string.unknown_device)
        private val checkDrawable: Drawable? =
            AppCompatResources.getDrawable(context, R.drawable.ic_check_circle)
        private val successColor: Int = ResourceHelper.getColor(context, R.color.successColor)
        private val crossDrawable: Drawable? =
            AppCompatResources.getDrawable(context, R.drawable.ic_error_circle_outline)
        private val dangerColor: Int = ResourceHelper.getColor(context, R.color.errorColor)

        fun update(item: UsbDeviceWithPermission) {
            val device = item.device
            // productName can be null on UsbDevice, so the unknown-device text is shown instead.
            binding.tvTitle.text = device.productName ?: unknownDevice
            // The device_description resource receives the product id first and the vendor id
            // second, both as plain ints.
            binding.tvSubTitle.text = String.format(deviceDescription, device.productId, device.vendorId)
            // The listener is reset on each bind so a recycled row reports the device it currently
            // shows.
            binding.lnlContainer.setOnClickListener { listener.onItemClick(device) }
            if (item.isGranted) {
                binding.imvStatus.setImageDrawable(checkDrawable)
                binding.imvStatus.imageTintList = ColorStateList.valueOf(successColor)
            } else {
                binding.imvStatus.setImageDrawable(crossDrawable)
                binding.imvStatus.imageTintList = ColorStateList.valueOf(dangerColor)
            }
        }

        companion object {
            /**
             * Inflates without attaching to the parent, because RecyclerView attaches rows itself.
             */
            fun from(listener: OnItemClickListener<UsbDevice>, parent: ViewGroup) = PhoneDeviceViewHolder(
                ItemSimpleWithIconBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listener,
                parent.context
            )
        }
    }
}
