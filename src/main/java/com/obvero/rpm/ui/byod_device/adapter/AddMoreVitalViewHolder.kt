/*
 * Holds the footer row of CheckBoxAdapter and forwards taps on its add button to the
 * AddMoreCallback. Each bind replaces the click listener rather than adding one.
 */
package com.obvero.rpm.ui.byod_device.adapter

import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.databinding.ItemAddMoreVitalBinding

class AddMoreVitalViewHolder(val binding: ItemAddMoreVitalBinding, val callback: AddMoreCallback) : RecyclerView.ViewHolder(
    binding.root
) {

     fun bindData(){
         binding.btnAdd.setOnClickListener {
             callback.addMore()
         }
     }
}
