/*
 * Shows FEATURE items in a RecyclerView, each row an icon with a label, and forwards row clicks to
 * a callback. updateData replaces the whole list and redraws every row. Each holder attaches its
 * click listener once, at creation, and looks up the feature by its current position at click
 * time, so reused rows report the item they now show. The callback is also read at click time, so
 * setItemOnclick can be called before or after data arrives.
 */
package com.obvero.rpm.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.databinding.ItemHomeFeatureBinding
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener

class HomeFeatureAdapter: RecyclerView.Adapter<HomeFeatureAdapter.HomeFeatureViewHolder>() {
    var mList: MutableList<FEATURE> = mutableListOf()
    var mCallback: OnItemClickListener<FEATURE>? = null

    /**
     * Null or empty input leaves the list empty, so nothing is shown.
     */
    fun updateData(data: List<FEATURE>?) {
        mList.clear()
        if (!data.isNullOrEmpty()) {
            mList.addAll(data)
        }

        // A full refresh: every visible row is rebound, with no per-item change animations.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HomeFeatureViewHolder(
            ItemHomeFeatureBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: HomeFeatureViewHolder, position: Int) {
        val feature = mList[position]
        holder.bindData(feature)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setItemOnclick(callback: OnItemClickListener<FEATURE>?) {
        this.mCallback = callback
    }

    inner class HomeFeatureViewHolder(val binding: ItemHomeFeatureBinding)
        : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.ctrWrapper.setOnClickListener(object : SingleClickListener() {
                override fun performClick(v: View?) {
                    // adapterPosition can be NO_POSITION (-1) while the list is changing, so such
                    // clicks are ignored.
                    val feature = mList.getOrNull(adapterPosition) ?: return
                    // With no callback set, the click is ignored.
                    mCallback?.let {
                        it.onItemClick(feature)
                    }
                }
            })
        }

        fun bindData(feature: FEATURE) {
            val ctx = binding.root.context
            binding.ivIconFeature.setImageResource(feature.icon)
            // The label is resolved from the resource on every bind, using the row's context.
            binding.tvDescriptionFeature.text = ctx.getString(feature.nameSrc)
        }
    }
}
