/*
 * Tells DiffUtil how to compare two company lists, so the adapter updates only the rows that
 * changed.
 */
package com.obvero.rpm.ui.authenticate.adapter

import androidx.recyclerview.widget.DiffUtil
import com.obvero.rpm.data.api.response.CompanyItem

/**
 * Companies are matched by id; content includes the selected flag, so a selection change redraws
 * the row.
 */
class HealthCareDiffCallback : DiffUtil.ItemCallback<CompanyItem>() {
    override fun areItemsTheSame(oldItem: CompanyItem, newItem: CompanyItem): Boolean =
        oldItem.companyId == newItem.companyId

    /**
     * Uses CompanyItem's equals, so every field it compares decides whether a row is rebound.
     */
    override fun areContentsTheSame(oldItem: CompanyItem, newItem: CompanyItem): Boolean =
        oldItem == newItem
}
