/*
 * Lists the operations a device supports as cards, each showing the method's icon and name in the
 * Open Sans font. The list is replaced, appended to or cleared through public methods, and each of
 * them redraws the whole list. A tap on a card reads the row's current position, looks up that
 * method in mList and passes it with the tapped view to the callback.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.devices.device_method.DeviceMethod
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.interfaces.OnMethodItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener

class SupportMethodAdapter : RecyclerView.Adapter<SupportMethodAdapter.SupportMethodViewHolder>() {
    var mBleCallback: OnMethodItemClickListener<DeviceMethod, View>? = null
    var mList: MutableList<DeviceMethod> = mutableListOf()

    fun updateMethod(deviceMethods: List<DeviceMethod>?) {
        mList.clear()
        // deviceMethods must not be null: the !! throws before anything is added, but only after
        // the old list has already been cleared.
        mList.addAll(deviceMethods!!)
        notifyDataSetChanged()
    }

    fun addMethod(method: DeviceMethod) {
        mList.add(method)
        // New methods are appended to the end, and the whole list is rebound instead of just the
        // new row.
        notifyDataSetChanged()
    }

    fun clearData() {
        mList.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SupportMethodViewHolder {
        return SupportMethodViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_device_operator_menu,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SupportMethodViewHolder, position: Int) {
        val method = mList[position]
        // The font is loaded again on every bind, from the context of the card being bound.
        val font =
            ResourceHelper.loadFont(
                holder.operatorView.context,
                R.font.open_sans
            )
        holder.tvOperatorName.typeface = font
        holder.tvOperatorName.setText(method.method)
        holder.imvOperatorIcon.setImageResource(method.icon)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setMethodItemOnclick(bleCallback: OnMethodItemClickListener<DeviceMethod, View>?) {
        mBleCallback = bleCallback
    }

    inner class SupportMethodViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        lateinit var operatorView: CardView
        lateinit var imvOperatorIcon: ImageView
        lateinit var tvOperatorName: TextView

        init {
            operatorView = root as CardView
            imvOperatorIcon = operatorView.findViewById<ImageView>(R.id.imvOperatorIcon)!!
            tvOperatorName = operatorView.findViewById<TextView>(R.id.tvOperatorName)!!
            operatorView.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View?) {
                    // adapterPosition is NO_POSITION (-1) while the row is being removed, so such
                    // clicks are ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    // The position is read at click time rather than captured at bind time, so
                    // after list edits the method still matches the tapped row.
                    val method = mList[adapterPosition]
                    // A callback must be set with setMethodItemOnclick before any tap; when
                    // mBleCallback is null the !! throws.
                    mBleCallback!!.onItemClick(method, v!!)
                }
            })
        }
    }
}
