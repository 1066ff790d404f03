/*
 * Outer adapter for the reminder screen: each item is a titled section with its own vertical
 * nested RecyclerView, which a fresh ReminderAdapter fills on every bind. updateData swaps the
 * whole section list. The listener set here is handed to each nested adapter when a section is
 * bound.
 */
package com.obvero.rpm.ui.reminder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.databinding.ItemSectionReminderBinding

class ReminderSectionAdapter :
    RecyclerView.Adapter<ReminderSectionAdapter.ReminderSectionViewHolder>() {

    private var mList: MutableList<PageSection> = mutableListOf()
    /**
     * Read at bind time, not when set, so sections already on screen keep the listener they were
     * bound with until they are rebound.
     */
    var mCallback: OnSwitchedListener<LocalReminderRecord>? = null

    fun setOnSwitchedListener(callback: OnSwitchedListener<LocalReminderRecord>?) {
        mCallback = callback
    }

    /**
     * Clears and then copies, so the caller's list is not kept; null leaves the adapter empty, and
     * every section is redrawn.
     */
    fun updateData(data: List<PageSection>?) {
        mList.clear()
        if (data != null) {
            mList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return mList[position].type.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderSectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // All three branches inflate the same layout; the view type only keeps remote and local
        // holders apart for recycling.
        return if (viewType == SectionType.REMOTE_SECTION.value)
            ReminderSectionViewHolder(
                ItemSectionReminderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        else if (viewType == SectionType.LOCAL_SECTION.value)
            ReminderSectionViewHolder(
                ItemSectionReminderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        else
            ReminderSectionViewHolder(
                ItemSectionReminderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
    }

    override fun onBindViewHolder(holder: ReminderSectionViewHolder, position: Int) {
        holder.bindSectionData(mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ReminderSectionViewHolder(val binding: ItemSectionReminderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindSectionData(section: PageSection) {
            binding.itemTitle.text = section.title
            // A new nested adapter and layout manager are made on each bind, so a recycled holder
            // never keeps rows from the section it showed before.
            val adapter = ReminderAdapter()
            adapter.setOnSwitchedListener(mCallback)
            binding.recyclerViewList.layoutManager =
                LinearLayoutManager(
                    binding.root.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            binding.recyclerViewList.adapter = adapter
            adapter.updateData(section.data)
        }
    }
}
