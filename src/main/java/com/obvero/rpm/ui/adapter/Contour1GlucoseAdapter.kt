/*
 * Displays glucose readings as a list in which each calendar day is introduced by a date header
 * row. addItems flattens the records into ViewDataType rows, getItemViewType reads each row's
 * type, onCreateViewHolder builds the matching holder and onBindViewHolder fills it. The unit and
 * the medium and high risk ranges are shared adapter state passed to every glucose row at bind
 * time, so changing the ranges through setRisk redraws the whole list.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvero.omh.schema.advance.ClassificationRange
import com.obvero.rpm.data.local.db.entity.GlucoseRecord
import com.obvero.rpm.databinding.ItemContour1GlucoseBinding
import com.obvero.rpm.databinding.ItemTitleDateBinding
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.units.LocalizedUnit
import java.util.Date

/**
 * localizedUnit is read at every bind; reassigning it does not refresh rows already on screen
 * until the next notify call.
 */
class Contour1GlucoseAdapter constructor(var localizedUnit: LocalizedUnit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row type codes stored in ViewDataType.type and returned by getItemViewType.
     */
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_ITEM_DATE_CONTAINER = 1
    }

    var records: MutableList<ViewDataType> = mutableListOf()
    var mediumRisk: ClassificationRange? = null
    var highRisk: ClassificationRange? = null

    fun setRisk(mediumRisk: ClassificationRange?, highRisk: ClassificationRange?) {
        this.mediumRisk = mediumRisk
        this.highRisk = highRisk
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list rather than appending; an empty input leaves the adapter empty.
     */
    fun addItems(newRecords: List<GlucoseRecord>) {
        records.clear()
        records.addAll(preFilterData(newRecords))
        notifyDataSetChanged()
    }

    // Inserts a date header before the first record of each day.
    private fun preFilterData(newRecords: List<GlucoseRecord>): List<ViewDataType> {
        val dataType = mutableListOf<ViewDataType>()

        // mapData works as a set of day keys already seen, and only presence is checked. Rows are
        // never reordered, so input should already be grouped by day: with times on day A, day A,
        // day B the result is header A, item, item, header B, item, five rows for three records.
        val mapData = hashMapOf<String, Date>()
        for (newRecord in newRecords) {
            // Every record needs a non-null time; a null one throws here.
            val dataTitle = LocaleHelper.formatTimeYYMMDDDD(newRecord.time!!)

            if (mapData[dataTitle] == null) {
                mapData[dataTitle] = Date(newRecord.time!!)
                // Header rows carry the record's time and no record, while item rows carry the
                // record and a time of 0.
                dataType.add(ViewDataType(null, TYPE_ITEM_DATE_CONTAINER, newRecord.time!!))
            }

            dataType.add(ViewDataType(newRecord, type = TYPE_ITEM, 0L))
        }
        return dataType
    }

    override fun getItemViewType(position: Int): Int {
        return records[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Any view type other than TYPE_ITEM yields a date header holder.
            TYPE_ITEM -> GlucoseViewHolder.from(parent)
            else -> {
                TitleViewHolder.from(parent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = records[position]
        // The casts and non-null assertions depend on the pairing built in preFilterData: headers
        // always have a time, items always have a record.
        when (holder.itemViewType) {
            TYPE_ITEM_DATE_CONTAINER -> (holder as TitleViewHolder).bind(item.time!!)
            TYPE_ITEM -> (holder as GlucoseViewHolder).bind(
                item.record!!,
                localizedUnit,
                mediumRisk,
                highRisk
            )
        }
    }

    override fun getItemCount() = records.size

    class GlucoseViewHolder(private val binding: ItemContour1GlucoseBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup): GlucoseViewHolder {
                val binding = ItemContour1GlucoseBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return GlucoseViewHolder(binding)
            }
        }

        /**
         * Hands the reading, unit and both ranges to the layout binding; the holder keeps no state
         * of its own.
         */
        fun bind(
            item: GlucoseRecord,
            localizedUnit: LocalizedUnit,
            mediumRisk: ClassificationRange?,
            highRisk: ClassificationRange?
        ) {
            with(binding) {
                glucose = item.bloodGlucose
                this.localizedUnit = localizedUnit
                this.mediumRisk = mediumRisk
                this.highRisk = highRisk
            }
        }
    }

    class TitleViewHolder(private val binding: ItemTitleDateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup): TitleViewHolder {
                val binding = ItemTitleDateBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return TitleViewHolder(binding)
            }
        }

        /**
         * The header text comes from the time of that day's first record.
         */
        fun bind(time: Long) {
            binding.title = LocaleHelper.formatTimeEEE(time)
        }
    }

    /**
     * One flattened row: record is set only for TYPE_ITEM rows, and time is meaningful only for
     * TYPE_ITEM_DATE_CONTAINER rows.
     */
    class ViewDataType(val record: GlucoseRecord?, val type: Int, val time: Long?)
}
