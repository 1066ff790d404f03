/*
 * Lists body temperature records grouped under date headers. addItems replaces the contents with
 * the output of preFilterData, a flat list of ViewDataType entries tagged TYPE_ITEM or
 * TYPE_ITEM_DATE_CONTAINER. getItemViewType exposes that tag, so onCreateViewHolder and
 * onBindViewHolder pick TemperatureViewHolder or TitleViewHolder for each position. Temperatures
 * are converted and formatted through localizedUnit at bind time.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.obvero.rpm.data.local.db.entity.BodyTemperatureRecord
import com.obvero.rpm.databinding.ItemTemperatureBinding
import com.obvero.rpm.databinding.ItemTitleDateBinding
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.units.LocalizedUnit

import java.util.Date

class BodyTemperatureAdapter(var localizedUnit: LocalizedUnit) : RecyclerView.Adapter<ViewHolder>() {
    var records: MutableList<ViewDataType> = ArrayList()

    fun addItems(newRecords: List<BodyTemperatureRecord>) {
        records.clear()
        records.addAll(preFilterData(newRecords))
        notifyDataSetChanged()
    }

    /**
     * Keeps the input order and only remembers which day strings already have a header. Input with
     * days A, B, A becomes header A, record, header B, record, record, so the last A record sits
     * under B's header.
     */
    private fun preFilterData(newRecords: List<BodyTemperatureRecord>): List<ViewDataType> {
        val temp: MutableList<ViewDataType> = ArrayList()
        val dates: MutableMap<String?, Date?> = HashMap()
        for (record in newRecords) {
            // record.time must be non-null. The key is the formatted day string, so all timestamps
            // on the same day share one header.
            val dateHeader = LocaleHelper.formatTimeYYMMDDDD(record.time!!)
            if (dates[dateHeader] == null) {
                dates[dateHeader] = Date(record.time!!)
                // A header row carries the record's timestamp for TitleViewHolder and has a null
                // record.
                temp.add(ViewDataType(null, TYPE_ITEM_DATE_CONTAINER, record.time!!))
            }
            // Item rows store 0L as time, which is never read, because TemperatureViewHolder
            // formats its own time from the record.
            temp.add(ViewDataType(record, TYPE_ITEM, 0L))
        }
        return temp
    }

    override fun getItemViewType(position: Int): Int {
        return records[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any view type other than TYPE_ITEM gets a title holder.
        return if (viewType == TYPE_ITEM) {
            TemperatureViewHolder.from(parent)
        } else {
            TitleViewHolder.from(parent)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = records[position]
        // holder.itemViewType comes from getItemViewType for this position. The !! calls rely on
        // preFilterData setting record for item rows and time for header rows.
        if (holder.itemViewType == TYPE_ITEM) {
            val itemViewType = holder as TemperatureViewHolder
            itemViewType.bind(type.record!!, localizedUnit)
        } else if (holder.itemViewType == TYPE_ITEM_DATE_CONTAINER) {
            val itemViewType = holder as TitleViewHolder
            itemViewType.bind(type.time!!)
        }
    }

    class ViewDataType(val record: BodyTemperatureRecord?, val type: Int, val time: Long?)


    override fun getItemCount(): Int {
        return records.size
    }

    class TemperatureViewHolder(private val binding: ItemTemperatureBinding) : ViewHolder(binding.root) {
        fun bind(item: BodyTemperatureRecord, localizedUnit: LocalizedUnit) {
            // The raw temperature value is converted by localizedUnit and joined with the unit
            // label by StringHelper.formatTemperature.
            val value = StringHelper.formatTemperature(
                localizedUnit.getTemperatureDisplay1Digit(item.bodyTemperature!!.temperature.value),
                localizedUnit.getTemperatureUnitDisplay()
            )
            binding.tvValue.text = value
            // Time of day is taken from the measurement's effective time frame, not from
            // record.time. Every link in that chain must be non-null.
            binding.tvTime.text = LocaleHelper.formatTimeAA(item.bodyTemperature!!.effectiveTimeFrame!!.dateTime!!)
        }

        companion object {
            fun from(parent: ViewGroup): TemperatureViewHolder {
                return TemperatureViewHolder(
                    ItemTemperatureBinding.inflate(LayoutInflater.from(parent.context),
                        parent, false))
            }
        }
    }

    class TitleViewHolder(private val binding: ItemTitleDateBinding) : ViewHolder(binding.root) {
        fun bind(item: Long) {
            // Assigns the data-binding variable, so the layout renders the formatted date itself.
            binding.title = LocaleHelper.formatTimeEEE(item)
        }

        companion object {
            fun from(parent: ViewGroup): TitleViewHolder {
                return TitleViewHolder(
                    ItemTitleDateBinding.inflate(LayoutInflater.from(parent.context),
                        parent, false))
            }
        }
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_ITEM_DATE_CONTAINER = 1
    }
}
