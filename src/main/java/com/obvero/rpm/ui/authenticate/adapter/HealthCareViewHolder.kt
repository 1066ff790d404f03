package com.obvero.rpm.ui.authenticate.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.data.api.response.CompanyItem
import com.obvero.rpm.databinding.ItemChoiceSimpleBinding

class HealthCareViewHolder(val binding: ItemChoiceSimpleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindData(
        data: CompanyItem,
        position: Int,
        callback: (Int) -> Unit
    ) {
        binding.tvUnitName.text = data.displayName
        // Both branches set visibility explicitly, otherwise a recycled row would keep the
        // previous item's check mark; INVISIBLE keeps row width stable.
        if (data.selected){
            binding.imvSelected.visibility = View.VISIBLE
        } else {
            binding.imvSelected.visibility = View.INVISIBLE
        }
        // The listener is replaced on every bind and reads the current adapter position at
        // click time, so a moved or recycled row reports where it is now.
        binding.parentLayout.setOnClickListener {
            val current = adapterPosition
            if (current != RecyclerView.NO_POSITION) {
                callback.invoke(current)
            }
        }
    }
}
