/*
 * Shows LocalReminderRecord rows in a RecyclerView. Each row builds today's date at the reminder's
 * hour and minute, then uses it for the time label and to decide whether a remote reminder still
 * shows its switch. Remove, switch and row-click events look up the record in mList by adapter
 * position and forward it to mCallback. Callers replace the contents through updateData, and every
 * change redraws the whole list.
 */
package com.obvero.rpm.ui.reminder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.databinding.ItemReminderBinding
import com.obvero.rpm.helper.DateTimeHelper
import com.obvero.rpm.ui.custom.SingleClickListener

import java.util.Calendar

class ReminderAdapter : RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder>() {

    /**
     * The adapter keeps its own list; updateData copies into it instead of keeping the caller's
     * list.
     */
    var mList= mutableListOf<LocalReminderRecord>()

    /**
     * Passing null clears the list and shows no rows.
     */
    fun updateData(data: List<LocalReminderRecord>?) {
        mList.clear()
        data?.let {
            mList.addAll(data)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        val binding = ItemReminderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ReminderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        val reminder = mList[position]
        // Today's date at the reminder's time. For example, a reminder at hour 9, min 30 viewed at
        // 10:00 falls in the past.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = reminder.hour
        calendar[Calendar.MINUTE] = reminder.min
        calendar[Calendar.SECOND] = 0

        // Remote reminders can't be removed; their switch is shown only while the time is still ahead today
        if(reminder.isRemoteSchedule() || reminder.isRemote()) {
            holder.binding.ivRemove.visibility = View.GONE
            if(calendar.after(Calendar.getInstance())) {
                holder.binding.swOnOff.visibility = View.VISIBLE
            } else  {
                holder.binding.swOnOff.visibility = View.GONE
            }
        }
        else {
            holder.binding.ivRemove.visibility = View.VISIBLE
            holder.binding.swOnOff.visibility = View.VISIBLE
        }

        // For example, hour 7 and min 5 display as "07:05".
        holder.binding.tvTime.text = DateTimeHelper.convertToTimeString(calendar, "HH:mm")
        // Setting isChecked here can fire the listener set in the view holder; the isEnable check
        // there stops that from being reported as a user toggle.
        holder.binding.swOnOff.isChecked = reminder.isEnable()
        holder.binding.tvNote.text = reminder.note

        // One-time is checked before repeat; any other kind of reminder shows its notification
        // title.
        if (reminder.isOneTime()) {
            holder.binding.tvRepeatWeekly.text = holder.binding.root.context.getString(R.string.one_time)
        } else if (reminder.isRepeat()) {
            holder.binding.tvRepeatWeekly.text = holder.binding.root.context.getString(R.string.every) + " " + reminder.getAllWeekDate()
        } else if(reminder.isRemoteSchedule()){
            holder.binding.tvRepeatWeekly.text = reminder.notificationTitle
        } else {
            holder.binding.tvRepeatWeekly.text = reminder.notificationTitle
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * While null, deletes, toggles and detail clicks are dropped.
     */
    var mCallback: OnSwitchedListener<LocalReminderRecord>? = null

    fun setOnSwitchedListener(callback: OnSwitchedListener<LocalReminderRecord>?) {
        mCallback = callback
    }

    inner class ReminderViewHolder(val binding: ItemReminderBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.ivRemove.setOnClickListener(object : SingleClickListener(300) {
                override fun performClick(v: View) {
                    // A row that is being removed or is not yet laid out has no position, so the
                    // click is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    val record = mList[adapterPosition]
                    mCallback?.onDelete(record)
                }
            })

            binding.swOnOff.setOnCheckedChangeListener { _, isOn ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
                val entity = mList[adapterPosition]
                // A callback only fires when the new state differs from the record; the record
                // itself is not changed here, so the caller must update the data.
                if(entity.isEnable() != isOn)
                mCallback?.onItemSwitched(entity, isOn)
            }

            binding.parentLayout.setOnClickListener { item ->
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The row is disabled during the callback and enabled again straight after, in the
                // same call.
                item.isEnabled = false

                val reminder = mList[adapterPosition]
                // Remote reminders do not open a detail view.
                if (reminder.isOneTime() || reminder.isRepeat()) {
                    mCallback?.onViewDetail(reminder)
                }

                item.isEnabled = true
            }
        }
    }
}
