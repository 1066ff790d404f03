/*
 * Lists DmpRecord entries by their template alias and forwards a tapped entry to a callback.
 * updateData replaces the backing list, one click listener is attached per holder when it is
 * created, and setItemOnclick must supply the callback before any row is tapped.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.data.local.db.entity.DmpRecord
import com.obvero.rpm.databinding.ItemChoiceDmpBinding
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener

class DmpAdapter : RecyclerView.Adapter<DmpAdapter.DmpViewHolder>() {
    var mList: MutableList<DmpRecord> = mutableListOf()
    var mCallback: OnItemClickListener<DmpRecord>? = null
    /**
     * A null argument clears the list instead of keeping the old rows.
     */
    fun updateData(data: List<DmpRecord>?) {
        mList.clear()
        if (data != null) {
            mList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DmpViewHolder {
        val binding =
            ItemChoiceDmpBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DmpViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DmpViewHolder, position: Int) {
        val item = mList[position]
        // A missing setting or template passes null as the text.
        holder.binding.tvName.text = item.dmpSetting?.dmpTemplate?.alias
    }

    override fun getItemCount(): Int = mList.size

    inner class DmpViewHolder(val binding: ItemChoiceDmpBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Registered in init, so each holder gets one listener that looks up its row at click
            // time rather than capturing a bound item.
            binding.root.setOnClickListener(object : SingleClickListener(300) {
                override fun performClick(v: View) {
                    // NO_POSITION appears while a row is being removed or its position is pending,
                    // so the tap is dropped.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    mCallback!!.onItemClick(mList[adapterPosition])
                }
            })
        }
    }

    fun setItemOnclick(bleCallback: OnItemClickListener<DmpRecord>?) {
        mCallback = bleCallback
    }
}
