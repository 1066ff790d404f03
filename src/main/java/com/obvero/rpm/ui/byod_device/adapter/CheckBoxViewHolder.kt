/*
 * Binds a checkbox row. The label comes from VitalSignDataProvider for the vital sign keyed by the
 * range's name, and the box shows the item's isChecked.
 */
package com.obvero.rpm.ui.byod_device.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.data.model.VitalSigns
import com.obvero.rpm.databinding.ItemCheckBoxBinding
import com.obvero.rpm.helper.VitalSignDataProvider

class CheckBoxViewHolder(val binding: ItemCheckBoxBinding,val context: Context) :
    RecyclerView.ViewHolder(binding.root) {
    fun bindingData(data: CheckBookVitalSignData) {
        // A new provider is created on every bind, using the holder's context.
        val dataComplete = VitalSignDataProvider(context).generateViewHolder(
            VitalSigns.vitalSignOfKey(data.vitalSignsRange.name)
        )
        binding.checkVitalSign.text = dataComplete.name
        binding.checkVitalSign.isChecked = data.isChecked
        // A tap writes the new state straight into the item object, so the adapter's list holds
        // the selection without any callback.
        binding.checkVitalSign.setOnClickListener {
            data.isChecked = binding.checkVitalSign.isChecked
        }
    }

}
