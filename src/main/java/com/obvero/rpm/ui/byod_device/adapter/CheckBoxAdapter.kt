/*
 * Lists vital-sign checkboxes plus an add-more footer and picks the row layout from each item's
 * isFooter flag. getItemViewType yields the type, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder dispatches on the holder's class.
 */
package com.obvero.rpm.ui.byod_device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.databinding.ItemAddMoreVitalBinding
import com.obvero.rpm.databinding.ItemCheckBoxBinding

class CheckBoxAdapter(val callback: AddMoreCallback) :
    ListAdapter<CheckBookVitalSignData, RecyclerView.ViewHolder>(
        CheckBoxDiff()
    ) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 gets the footer holder, which carries the adapter's callback. Any other value
        // produces a checkbox row.
        if (viewType == 1) {
            val binding = ItemAddMoreVitalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AddMoreVitalViewHolder(binding, callback)
        }
        val binding = ItemCheckBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CheckBoxViewHolder(binding, parent.context)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is CheckBoxViewHolder ->holder.bindingData(getItem(position))
            is AddMoreVitalViewHolder -> holder.bindData()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, the items [range A, range B, footer] give types 0, 0 and 1.
        return if (getItem(position).isFooter) 1 else 0
    }
}
