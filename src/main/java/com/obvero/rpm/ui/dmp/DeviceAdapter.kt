/*
 * Shows health devices in a RecyclerView, one row per HealthDevice, styled by a mode that is fixed
 * when the adapter is built. Callers replace the rows through updateDevices, which sorts by RSSI
 * and rebinds every row. onBindViewHolder fills each recycled holder from mList and
 * mActiveDevices, then applies the mode's colors. A row tap looks up the item at tap time and
 * passes it to mBleCallback.
 */
package com.obvero.rpm.ui.dmp

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener

class DeviceAdapter @JvmOverloads constructor(context: Context, private val mMode: AdapterMode = AdapterMode.ENABLED) :
        RecyclerView.Adapter<DeviceAdapter.HealthDeviceViewHolder>() {

    enum class AdapterMode {
        ENABLED,
        DISABLED,
    }

    var mBleCallback: OnItemClickListener<HealthDevice>? = null

    private val colorPrimaryBlack = ContextCompat.getColor(context, R.color.textPrimaryBlack)
    private val colorBgActive = ContextCompat.getColor(context, R.color.bg_active)
    private val colorWhite = ContextCompat.getColor(context, R.color.white)
    private val colorBlack60 = ContextCompat.getColor(context, R.color.black_60)
    private val colorDisabled = ContextCompat.getColor(context, R.color.disabledBackground)
    /**
     * Saturation 1 leaves colors unchanged and saturation 0 turns each pixel gray; both matrices
     * are built once, and a new filter wraps one of them on every bind.
     */
    private val normalMatrix = ColorMatrix().apply { setSaturation(1f) }
    private val grayscaleMatrix = ColorMatrix().apply { setSaturation(0f) }

    var mList: ArrayList<HealthDevice> = ArrayList()
    /**
     * Keyed by device hwid; a row counts as active only when its hwid is present and mapped to
     * true, so a missing key is treated like false.
     */
    var mActiveDevices: MutableMap<String, Boolean> = HashMap()

    /**
     * Sorts the caller's list in place, then copies it into mList, so the two lists are separate
     * objects afterwards. With RSSI values -80 and -40 the comparator returns -80 - (-40) = -40,
     * so the -80 device comes first.
     */
    fun updateDevices(devices: ArrayList<HealthDevice>) {
        // Sort devices by RSSI in ascending order
        devices.sortWith { device, device1 -> device.rssi - device1.rssi }
        mList.clear()
        mList.addAll(devices)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthDeviceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scan_device, parent, false)
        return HealthDeviceViewHolder(view)
    }

    inner class HealthDeviceViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        var tvDeviceName: TextView = root.findViewById<TextView>(R.id.tvDeviceName)!!
        var lnlContainer: LinearLayout = root.findViewById<LinearLayout>(R.id.lnlContainer)!!
        var tvHwid: TextView = root.findViewById<TextView>(R.id.tvHwid)!!
        var tvDeviceDescription: TextView = root.findViewById<TextView>(R.id.tvDeviceDescription)!!
        var imvDeviceIcon: ImageView = root.findViewById<ImageView>(R.id.imvDeviceIcon)!!
        var ivDeviceStatus: ImageView = root.findViewById<ImageView>(R.id.ivDeviceStatus)!!
        var tvRssi: TextView = root.findViewById<TextView>(R.id.tvRssi)!!

        init {
            root.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View) {
                    val positioin = adapterPosition
                    // NO_POSITION means the holder is not tied to an adapter item, for example
                    // while the list is being replaced; reading mList[-1] would throw, so the tap
                    // is dropped.
                    if (positioin == RecyclerView.NO_POSITION) return
                    val item = mList[positioin]
                    mBleCallback?.onItemClick(item)
                }
            })
        }
    }

    override fun onBindViewHolder(holder: HealthDeviceViewHolder, position: Int) {
        val device = mList[position]

        // A device whose model has no hardware mapping gets no icon, but its other fields are still
        // bound, so a recycled holder never keeps the previous row's content.
        val hardware = HardwareMapper.get(device.model)
        if (hardware != null) holder.imvDeviceIcon.setImageResource(hardware.image) else holder.imvDeviceIcon.setImageDrawable(null)
        holder.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(device.type))
        holder.tvHwid.text = device.hwid
        holder.tvDeviceName.text = MessageHelper.formatDeviceShortName(device)
        // Both views are hidden on every bind and nothing in this adapter shows them again, so a
        // recycled row never keeps another device's RSSI or status icon.
        holder.tvRssi.visibility = View.INVISIBLE
        holder.ivDeviceStatus.visibility = View.INVISIBLE

        if (mActiveDevices.containsKey(device.hwid) && mActiveDevices[device.hwid] == true) {
            holder.lnlContainer.setBackgroundColor(colorBgActive)
        } else {
            holder.lnlContainer.setBackgroundColor(colorWhite)
        }

        // Apply the visual state based on the mode
        when (mMode) {
            // Both branches also set the container background, and they run after the active-state
            // color is chosen, so the mode's color is the one the row ends with.
            AdapterMode.DISABLED -> setViewAsDisabled(holder)
            AdapterMode.ENABLED -> setViewAsEnabled(holder)
        }
    }

    /**
     * Applies the UI properties for the "Enabled" state.
     */
    private fun setViewAsEnabled(holder: HealthDeviceViewHolder) {
        holder.imvDeviceIcon.alpha = 1.0f
        holder.imvDeviceIcon.colorFilter = ColorMatrixColorFilter(normalMatrix)
        holder.lnlContainer.setBackgroundColor(colorWhite)

        holder.tvDeviceName.setTextColor(colorPrimaryBlack)
        holder.tvDeviceDescription.setTextColor(colorPrimaryBlack)
        holder.tvHwid.setTextColor(colorPrimaryBlack)
    }

    /**
     * Applies the UI properties for the "Disabled" state.
     */
    private fun setViewAsDisabled(holder: HealthDeviceViewHolder) {
        // setViewAsEnabled resets both the filter and the alpha to full values, so each function
        // fully defines the icon's look, whatever an earlier bind left.
        holder.imvDeviceIcon.colorFilter = ColorMatrixColorFilter(grayscaleMatrix)
        holder.imvDeviceIcon.alpha = 0.5f

        holder.lnlContainer.setBackgroundColor(colorDisabled)
        holder.tvDeviceName.setTextColor(colorBlack60)
        holder.tvDeviceDescription.setTextColor(colorBlack60)
        holder.tvHwid.setTextColor(colorBlack60)
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Passing null removes the callback; taps then do nothing because the click handler calls it
     * through ?.
     */
    fun setOnItemClick(bleCallback: OnItemClickListener<HealthDevice>?) {
        mBleCallback = bleCallback
    }

}
