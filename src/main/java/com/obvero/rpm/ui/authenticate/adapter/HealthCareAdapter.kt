/*
 * Shows CompanyItem rows inflated from ItemChoiceSimpleBinding, and HealthCareDiffCallback lets
 * ListAdapter redraw only the rows that changed.
 */
package com.obvero.rpm.ui.authenticate.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.obvero.rpm.data.api.response.CompanyItem
import com.obvero.rpm.databinding.ItemChoiceSimpleBinding

class HealthCareAdapter( val callback: (Int)-> Unit) : ListAdapter<CompanyItem, HealthCareViewHolder>(HealthCareDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthCareViewHolder {
        val binding =
            ItemChoiceSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HealthCareViewHolder(
            binding
        )
    }

    override fun onBindViewHolder(holder: HealthCareViewHolder, position: Int) {
        // Each bind passes the same callback on, and the holder calls it with the clicked row's
        // position.
        holder.bindData(getItem(position), position, callback)
    }
}
