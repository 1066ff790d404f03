/*
 * Base for history lists that mix dated records, day header rows and a single empty-state row in
 * one RecyclerView. Each entry is an Item whose type code doubles as the view type. Row creation
 * and binding for the header and empty types are handled here, while record rows are passed to the
 * subclass's onCreateItemViewHolder and onBindItemViewHolder. addItem keeps items in newest-first
 * order by time. buildHeaderItem stamps a header with the end of its day, so addItem places it
 * above that day's records.
 */
package com.obvero.rpm.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.databinding.ItemTitleDateBinding
import com.obvero.rpm.databinding.LayoutEmptyListBinding
import com.obvero.rpm.helper.LocaleHelper
import java.util.Calendar
import java.util.Date

abstract class BaseHistoryItemAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    open class BaseItem(val time: Date)

    enum class Type(val code: Int) {
        ITEM(0),
        HEADER(1),
        EMPTY(2)
    }

    /**
     * record is null for header and empty rows; time is the sort key that addItem uses.
     */
    data class Item(val record: BaseItem?, val type: Type, val time: Long)

    var items: MutableList<Item> = ArrayList()

    fun addItem(newItem: Item) {
        // Newer items go first; an item with an equal time goes right after the match
        val index = items.indexOfFirst { newItem.time >= it.time }.let {
            when {
                it == -1 -> items.lastIndex + 1
                items[it].time == newItem.time -> it + 1
                else -> it
            }
        }
        items.add(index, newItem)
        notifyItemInserted(index)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<Item>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type.code
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (Type.ITEM.code == viewType) {
            onCreateItemViewHolder(parent, viewType)
        } else if (Type.EMPTY.code == viewType) {
            EmptyViewHolder.from(parent)
        } else {
            TitleViewHolder.from(parent)
        }
    }

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        return if(holder.itemViewType == Type.ITEM.code) {
            onBindItemViewHolder(holder, position)
        } else if (holder.itemViewType == Type.HEADER.code) {
            (holder as TitleViewHolder).bind(item.time)
        } else if (holder.itemViewType == Type.EMPTY.code) {
            (holder as EmptyViewHolder).bind("")
        } else {
            // Do nothing
        }
    }

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    override fun getItemCount(): Int {
        return items.size
    }

    class TitleViewHolder(private val binding: ItemTitleDateBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(time: Long) {
            binding.title = LocaleHelper.formatTimeEEE(time)
        }

        companion object {
            fun from(parent: ViewGroup): TitleViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemTitleDateBinding.inflate(layoutInflater, parent, false)
                return TitleViewHolder(binding)
            }
        }
    }

    class EmptyViewHolder(private val binding: LayoutEmptyListBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(message: String) {
            if (message.isNotEmpty()) binding.tvMessage.text = message
        }
        companion object {
            fun from(parent: ViewGroup): EmptyViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = LayoutEmptyListBinding.inflate(layoutInflater, parent, false)
                return EmptyViewHolder(binding)
            }
        }
    }

    /**
     * Adds the empty-state row only when there are no items. Its time of 0 does not matter here,
     * because it becomes the single entry at index 0.
     */
    fun checkEmpty() {
        if (items.isEmpty()) {
            addItem(Item(null, Type.EMPTY, 0L))
            notifyItemChanged(items.lastIndex)
        }
    }

    /**
     * Removes every item, including the empty-state row, with a full redraw.
     */
    fun resetEmpty() {
        items.clear()
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun buildHeaderItem(time: Long): Item {
            // The calendar uses the device's default time zone, so the day boundary is local time.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 99)
            return Item(null, Type.HEADER, calendar.timeInMillis)
        }
    }
}
