/*
 * Shows DmpRecord items as rows titled by their template title and passes a tapped record to the
 * callback. updateData replaces mList wholesale and redraws. Each view holder installs one click
 * listener when it is created and looks up the item by its current adapter position at click time,
 * so the click stays correct after rebinds.
 */
package com.obvero.rpm.ui.dmp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.data.local.db.entity.DmpRecord
import com.obvero.rpm.databinding.ItemDmpSelectionBinding
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener

class DMPListAdapter :
    RecyclerView.Adapter<DMPListAdapter.HomeFeatureViewHolder>() {


    var mList: MutableList<DmpRecord> = mutableListOf()
    var mCallback: OnItemClickListener<DmpRecord>? = null

    /**
     * Null input empties the list; the whole list redraws because no per-item change is reported.
     */
    fun updateData(features: List<DmpRecord>?) {
        mList.clear()
        features?.let {
            mList.addAll(features)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFeatureViewHolder {
        val binding =
            ItemDmpSelectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeFeatureViewHolder(binding)
    }


    override fun onBindViewHolder(holder: HomeFeatureViewHolder, position: Int) {
        val dmp = mList[position]
        holder.bindData(dmp)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setItemOnclick(callback: OnItemClickListener<DmpRecord>) {
        mCallback = callback
    }

    inner class HomeFeatureViewHolder(val binding: ItemDmpSelectionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Set once per holder rather than in bindData, since the record is read from mList at
            // click time.
            binding.ctrWrapper.setOnClickListener(object : SingleClickListener() {

                override fun performClick(view: View?) {
                    // The position can be NO_POSITION while the list changes, so such clicks
                    // are ignored.
                    val item = mList.getOrNull(adapterPosition) ?: return
                    // Without a callback set through setItemOnclick, the click does nothing.
                    mCallback?.let {
                        it.onItemClick(item)
                    }
                }
            })
        }

        fun bindData(dmpRecord: DmpRecord) {
            // A null dmpSetting or dmpTemplate leaves the row with no text.
            binding.tvName.text = dmpRecord.dmpSetting?.dmpTemplate?.title
        }

    }
}
