/*
 * Shows blood pressure history in a RecyclerView as date header rows and measurement rows.
 * getItemViewType maps each item's isHeader flag to view type 1 or 0, onCreateViewHolder inflates
 * the matching binding, and onBindViewHolder picks the fill method by holder class. The context
 * from the last onCreateViewHolder call is stored and used when binding measurement rows, so
 * binding relies on a holder having been created first. ListAdapter applies list updates through
 * BloodRecordEntryDiffCallback.
 */
package com.obvero.rpm.ui.sync_bp_history.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemTitleDateBinding
import com.obvero.rpm.databinding.SyncHistoryBpAdapterLayoutBinding
import com.obvero.rpm.ui.sync_bp_history.BloodPressureRecordHistory

class SyncHistoryBpAdapter : ListAdapter<BloodPressureRecordHistory, RecyclerView.ViewHolder>(BloodRecordEntryDiffCallback()) {

    /**
     * Set in onCreateViewHolder; reading it before any holder has been created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 1 comes from getItemViewType for header items; every other value, including 0,
            // gets a measurement row.
            1 -> {
                context = parent.context
                val binding: ItemTitleDateBinding = ItemTitleDateBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderHeader(binding)
            }
            else -> {
                context = parent.context
                val binding: SyncHistoryBpAdapterLayoutBinding = SyncHistoryBpAdapterLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderContent(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is ViewHolderHeader -> {
                val recordData = getItem(position)
                holder.bindingData(recordData = recordData)
            }
            is ViewHolderContent -> {
                val recordData: BloodPressureRecordHistory = getItem(position)
                holder.bindingData(recordData, context)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isHeader) {
            1
        } else {
            0
        }
    }

    inner class ViewHolderHeader(val binding: ItemTitleDateBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindingData(recordData: BloodPressureRecordHistory) {
            // Header items are expected to carry a non-null headerTime; a null here throws.
            binding.title = recordData.headerTime!!
        }
    }

    inner class ViewHolderContent(val binding: SyncHistoryBpAdapterLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindingData(recordData: BloodPressureRecordHistory, context: Context) {
            binding.recordData = recordData

            binding.bloodLayout.measureText.text = context.getString(R.string.blood_pressure)
            binding.bloodLayout.measureUnit.text = context.getString(R.string.mmhg)
            // Sys and dia are joined with a slash, e.g. 120 and 80 give 120/80; with a null record
            // this text is not set.
            recordData.record?.let { binding.bloodLayout.measureValue.text = "${it.sys}/${it.dia}" }
            binding.bloodLayout.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_blood_pressure))

            binding.heartLayout.measureText.text = context.getString(R.string.heart_rate)
            binding.heartLayout.measureUnit.text = context.getString(R.string.beat_min)
            // Pulse is shown as its plain toString value under the heart rate label.
            recordData.record?.let { binding.heartLayout.measureValue.text = it.pul.toString() }
            binding.heartLayout.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_heart_rate))
        }
    }

}
