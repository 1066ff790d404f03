/*
 * Lists scanned HealthDevice entries, strongest signal first, inflating item_scan_device for each
 * row. Colors and the two saturation matrices are resolved once in the constructor and reused on
 * every bind. Each bind styles a row in layers: the active highlight from mActiveDevices, then the
 * fixed AdapterMode styling, then the highlight again. setActiveDevice adds a hwid to
 * mActiveDevices and resetScanResults empties it. A row tap hands the device at that position to
 * mBleCallback.
 */
package com.obvero.rpm.ui.adapter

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
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener

/**
 * JvmOverloads lets Java callers omit mMode, which defaults to ENABLED and stays fixed for the
 * adapter's lifetime.
 */
class AutoPilotDeviceAdapter @JvmOverloads constructor(
    context: Context,
    private val mMode: AdapterMode = AdapterMode.ENABLED
) :
    RecyclerView.Adapter<AutoPilotDeviceAdapter.HealthDeviceViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): HealthDeviceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val primaryView: View = inflater.inflate(R.layout.item_scan_device, parent, false)
        return HealthDeviceViewHolder(primaryView)
    }

    private val normalMatrix = ColorMatrix()
    private val grayscaleMatrix = ColorMatrix()
    /**
     * These colors are read from the constructor's context once, so a theme or configuration
     * change does not affect them until a new adapter is built.
     */
    private val colorPrimaryBlack: Int = ContextCompat.getColor(context, R.color.textPrimaryBlack)
    private val colorWhite: Int = ContextCompat.getColor(context, R.color.white)
    private val colorBlack60: Int = ContextCompat.getColor(context, R.color.black_60)
    private val colorDisabled: Int = ContextCompat.getColor(context, R.color.disabledBackground)
    private val bgActive: Int = ResourceHelper.getColor(context, R.color.bg_active)

    init {
        normalMatrix.setSaturation(1f)
        grayscaleMatrix.setSaturation(0f)
    }

    /**
     * Replaced wholesale by updateDevices rather than mutated.
     */
    var mList: List<HealthDevice> = mutableListOf()

    fun updateDevices(devices: List<HealthDevice>) {
        // The sort is descending by rssi: for c1 = -70 and c2 = -40 the comparator gives 30, so
        // -40 comes first. Values -40, -70 and -55 become -40, -55, -70. sortedWith returns a new
        // list, so the caller's list keeps its order.
        mList = devices.sortedWith { c1: HealthDevice, c2: HealthDevice -> c2.rssi - c1.rssi }
        notifyDataSetChanged()
    }

    /**
     * Only the active markers are cleared; the device list itself is kept.
     */
    fun resetScanResults() {
        mActiveDevices.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HealthDeviceViewHolder, position: Int) {
        val healthDevice = mList[position]
        // A model unknown to HardwareMapper makes device null, and the !! on the next line then
        // throws.
        val device = HardwareMapper.get(healthDevice.model)
        val imvDeviceIcon: ImageView = holder.imvDeviceIcon
        imvDeviceIcon.setImageResource(device!!.image)
        holder.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(healthDevice.type))
        holder.tvHwid.text = healthDevice.hwid
        holder.tvDeviceName.text = MessageHelper.formatDeviceShortName(healthDevice)
        // The RSSI text and the status icon are hidden on every row, whatever the mode.
        holder.tvRssi.visibility = View.INVISIBLE
        holder.ivDeviceStatus.visibility = View.INVISIBLE

        // Highlight active devices
        if (mActiveDevices.containsKey(healthDevice.hwid)) {
            // A stored value of false is treated the same as a missing hwid and gives a white
            // background.
            val isActive = mActiveDevices[healthDevice.hwid]!!
            if (isActive) {
                holder.lnlContainer.setBackgroundColor(bgActive)
            } else {
                holder.lnlContainer.setBackgroundColor(colorWhite)
            }
        } else {
            holder.lnlContainer.setBackgroundColor(colorWhite)
        }

        // This runs after the highlight and both branches set the container background, so the
        // active highlight is applied again once the mode color is set.
        when (mMode) {
            AdapterMode.DISABLED -> setViewAsDisabled(holder)
            AdapterMode.ENABLED -> setViewAsEnabled(holder)
        }
        if (mActiveDevices[healthDevice.hwid] == true) {
            holder.lnlContainer.setBackgroundColor(bgActive)
        }
    }

    /**
     * Resets every property that setViewAsDisabled changes.
     */
    private fun setViewAsEnabled(holder: HealthDeviceViewHolder) {
        holder.imvDeviceIcon.alpha = 1f
        holder.imvDeviceIcon.colorFilter = ColorMatrixColorFilter(normalMatrix)

        holder.lnlContainer.setBackgroundColor(colorWhite)
        holder.tvDeviceName.setTextColor(colorPrimaryBlack)
        holder.tvDeviceDescription.setTextColor(colorPrimaryBlack)
        holder.tvHwid.setTextColor(colorPrimaryBlack)
    }

    private fun setViewAsDisabled(holder: HealthDeviceViewHolder) {
        holder.imvDeviceIcon.colorFilter = ColorMatrixColorFilter(grayscaleMatrix)
        holder.imvDeviceIcon.alpha = 0.5f

        holder.lnlContainer.setBackgroundColor(colorDisabled)
        holder.tvDeviceName.setTextColor(colorBlack60)
        holder.tvDeviceDescription.setTextColor(colorBlack60)
        holder.tvHwid.setTextColor(colorBlack60)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Keyed by hwid; values written by this class are always true.
     */
    var mActiveDevices: MutableMap<String, Boolean> = mutableMapOf()
    var mBleCallback: OnItemClickListener<HealthDevice>? = null

    fun setOnItemClick(bleCallback: OnItemClickListener<HealthDevice>?) {
        mBleCallback = bleCallback
    }

    /**
     * A hwid already present returns early without a redraw. It stays marked until
     * resetScanResults clears the map.
     */
    fun setActiveDevice(healthDevice: HealthDevice) {
        if (mActiveDevices.containsKey(healthDevice.hwid)) return
        mActiveDevices[healthDevice.hwid] = true
        notifyDataSetChanged()
    }

    /**
     * Each child view is looked up once per holder. item_scan_device must contain all seven ids,
     * or the !! throws here.
     */
    inner class HealthDeviceViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        var tvDeviceName: TextView
        var lnlContainer: LinearLayout
        var tvHwid: TextView
        var tvDeviceDescription: TextView
        var imvDeviceIcon: ImageView
        var ivDeviceStatus: ImageView
        var tvRssi: TextView

        init {
            tvDeviceName = root.findViewById<TextView>(R.id.tvDeviceName)!!
            lnlContainer = root.findViewById<LinearLayout>(R.id.lnlContainer)!!
            tvHwid = root.findViewById<TextView>(R.id.tvHwid)!!
            tvDeviceDescription = root.findViewById<TextView>(R.id.tvDeviceDescription)!!
            imvDeviceIcon = root.findViewById<ImageView>(R.id.imvDeviceIcon)!!
            ivDeviceStatus = root.findViewById<ImageView>(R.id.ivDeviceStatus)!!
            tvRssi = root.findViewById<TextView>(R.id.tvRssi)!!
            root.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View) {
                    // The position is read at tap time; NO_POSITION means the row is detached or
                    // being removed.
                    val position: Int = adapterPosition
                    if (position == RecyclerView.NO_POSITION) return
                    val healthDevice: HealthDevice = mList[position]
                    // setOnItemClick must have been given a non-null listener before any row is
                    // tapped, since this asserts it.
                    mBleCallback!!.onItemClick(healthDevice)
                }
            })
        }
    }

    /**
     * DISABLED greys out every row: grayscale half-transparent icon, disabledBackground and
     * black_60 text. An active row still gets bgActive afterwards.
     */
    enum class AdapterMode {
        ENABLED, DISABLED
    }
}
