/*
 * Builds a grouped history list of HolterHistoryItem records on top of BaseHistoryItemAdapter,
 * adding a header row before the first record for each key from LocaleHelper.formatTimeEEE. Rows
 * are appended in call order, so the grouping depends on the order callers add records. Record
 * rows are shown through data binding.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.databinding.ItemEcgOverviewBinding
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.ui.sync_holter.HolterHistoryItem

class ViatomMeasurementHistoryAdapter :
    BaseHistoryItemAdapter() {

    /**
     * Maps each formatted key to the time of the record that created its header; here only the
     * presence of a key is checked.
     */
    private val keys = HashMap<String, Long>()

    fun addRecord(record: HolterHistoryItem) {
        val key = LocaleHelper.formatTimeEEE(record.time.time)
        // Two records with the same key give one header followed by two item rows; a repeated key
        // later on gets no second header.
        if (!keys.containsKey(key)) {
            keys[key] = record.time.time
            addItem(buildHeaderItem(record.time.time))
        }
        addItem(Item(record, Type.ITEM, record.time.time))
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HolterEcgViewHolder.from(parent)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val record = (items[position] as Item).record
        // Rows whose record is null are left unbound.
        if (record != null) (holder as HolterEcgViewHolder).bind(record as HolterHistoryItem)
    }

    class HolterEcgViewHolder(
        private val binding: ItemEcgOverviewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: HolterHistoryItem) {
            binding.record = item
        }

        companion object {
            fun from(parent: ViewGroup): HolterEcgViewHolder {
                val binding = ItemEcgOverviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return HolterEcgViewHolder(binding)
            }
        }
    }
}
