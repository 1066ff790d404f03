/*
 * Shows Bluetooth devices found during a scan as a list of rows and reports the tapped device to
 * the caller. Each device passed to updateDataSet is added only once per hwid, and the list is
 * re-sorted by signal strength before the whole list is redrawn. Each row shows an icon and
 * description looked up from the device model, plus a signal icon chosen from the rssi. A tap on a
 * row reads the device at that row's current position in mList and hands it to onItemPress.
 */
package com.obvero.rpm.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.ui.custom.SingleClickListener
import timber.log.Timber

class BLEDeviceScanAdapter(val onItemPress: (HealthDevice) -> Unit) :
    RecyclerView.Adapter<BLEDeviceScanAdapter.HealthDeviceViewHolder>() {

    /**
     * Kept in display order; onBindViewHolder and the click handler both index into it by adapter
     * position.
     */
    var mList: MutableList<HealthDevice> = mutableListOf()
    /**
     * Hardware ids already shown, used only to reject repeats, so a device seen again keeps its
     * first rssi.
     */
    var mAddress: MutableList<String> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun updateDataSet(device: HealthDevice) {
        if (!mAddress.contains(device.hwid)) {
            mList.add(device)
            // Ascending rssi order, so weaker signals come first: with -60 and -90, -60 - (-90) =
            // 30 > 0, so -90 is placed before -60.
            mList.sortWith { lhs, rhs -> lhs.rssi - rhs.rssi }
            mAddress.add(device.hwid)
            notifyDataSetChanged()
        }
    }

    inner class HealthDeviceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        var tvDeviceName: TextView = root.findViewById<TextView>(R.id.tvDeviceName)!!
        var tvHwid: TextView = root.findViewById<TextView>(R.id.tvHwid)!!
        var tvDeviceDescription: TextView = root.findViewById<TextView>(R.id.tvDeviceDescription)!!
        var imvDeviceIcon: ImageView = root.findViewById<ImageView>(R.id.imvDeviceIcon)!!
        var ivDeviceStatus: ImageView = root.findViewById<ImageView>(R.id.ivDeviceStatus)!!
        var tvRssi: TextView = root.findViewById<TextView>(R.id.tvRssi)!!

        init {
            root.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View) {
                    val position = adapterPosition
                    // A row that is being removed or not yet laid out has no position, and
                    // indexing mList with it would throw.
                    if (position == RecyclerView.NO_POSITION) return
                    val device = mList[position]
                    Timber.i(device.name)
                    onItemPress(device)
                }
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthDeviceViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_scan_device, parent, false)
        return HealthDeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: HealthDeviceViewHolder, position: Int) {
        val device = mList[position]
        val hardware = HardwareMapper.get(device.model)
        // Models that HardwareMapper returns null for get no binding, so their row's views are not
        // set here.
        if (hardware == null) {
            return
        } else {
            holder.imvDeviceIcon.setImageResource(hardware.image)
            holder.tvDeviceDescription.setText(HardwareMapper.getTypeDescription(device.type))
            holder.tvDeviceName.setText(MessageHelper.formatDeviceShortName(device))
            holder.ivDeviceStatus.setImageResource(getSignalIcon(device.rssi))
            holder.tvRssi.setText(device.rssi.toString())
            holder.tvHwid.setText(device.hwid)
        }
    }

    private fun getSignalIcon(rssi: Int): Int {
        // Values above -75 get signal_3, values from -75 to above -85 get signal_2, and the rest
        // get signal_1; for example, -80 gives signal_2, and -85 gives signal_1.
        return if (rssi > -75) R.drawable.signal_3 else if (rssi > -85) R.drawable.signal_2 else R.drawable.signal_1
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
