/*
 * Turns a list of patient logs into a scrolling history where each calendar day gets a date header
 * followed by one card per log. addItems rebuilds the flat row list through preFilterData, and
 * getItemViewType tells RecyclerView whether a row is a header (TitleViewHolder) or a log card
 * (E80ItemViewHolder). Each log card holds its own nested two-column grid, filled by InfoAdapter
 * with a name, value and unit cell for each vital sign present in the log.
 */
package com.obvero.rpm.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.R
import com.obvero.rpm.databinding.ItemE80HistoryRecordBinding
import com.obvero.rpm.databinding.ItemHistoryE80Binding
import com.obvero.rpm.databinding.ItemTitleDateBinding
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.units.LocalizedUnit
import java.util.Date

class E80HistoryItemAdapter(var localizedUnit: LocalizedUnit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row kinds stored in ViewDataType.type and returned by getItemViewType; onCreateViewHolder
     * treats any value other than TYPE_ITEM as a date header.
     */
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_ITEM_DATE_CONTAINER = 1
    }

    class InfoModel(val name: String, val value: String, val unit: String)

    /**
     * Feeds the nested grid inside one log card; E80ItemViewHolder fills it through addData before
     * attaching it.
     */
    class InfoAdapter : RecyclerView.Adapter<InfoAdapter.InfoViewHolder>() {
        val datas: MutableList<InfoModel> = mutableListOf()

        /**
         * Appends at the end and announces only that new position, so earlier cells are not
         * rebound.
         */
        fun addData(model: InfoModel) {
            datas.add(model)
            notifyItemInserted(datas.size - 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemE80HistoryRecordBinding.inflate(
                inflater,
                parent,
                false
            )
            return InfoViewHolder(binding)
        }

        override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
            holder.bind(datas[position])
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        class InfoViewHolder(private val binding: ItemE80HistoryRecordBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(item: InfoModel) {
                binding.measureText.text = item.name
                binding.measureValue.text = item.value
                binding.measureUnit.text = item.unit
            }
        }
    }

    /**
     * A flat row: header rows carry time and a null record, log rows carry the record and a time
     * of 0, so onBindViewHolder reads only the field that matches the type.
     */
    class ViewDataType(val record: PatientLog?, val type: Int, val time: Long?)

    /**
     * Rows in display order, headers interleaved with logs; getItemViewType, onBindViewHolder and
     * getItemCount all index into it.
     */
    var records: MutableList<ViewDataType> = ArrayList()

    /**
     * Replaces rather than appends: the previous rows are dropped and the whole list is redrawn.
     */
    fun addItems(newRecords: List<PatientLog>) {
        records.clear()
        records.addAll(preFilterData(newRecords)) // 按日期分组
        notifyDataSetChanged()
    }

    // 根据measureTime按日期分组，每组前插入日期标题
    private fun preFilterData(newRecords: List<PatientLog>): List<ViewDataType> {
        val resultRecords = ArrayList<ViewDataType>()
        val dateMap: MutableMap<String, Date> = HashMap()
        for (record in newRecords) {
            // measureTime must be non-null for every log or this throws; the formatted day string
            // is the grouping key, so two logs share a header exactly when they format to the same
            // string.
            val timeKey = LocaleHelper.formatTimeYYMMDDDD(
                record.measureTime!!
            )
            // A header is added only the first time a key appears, so same-day logs share one
            // header only when they are adjacent in the input. Example: logs on day A, day A, day
            // B give five rows: header A, log, log, header B, log.
            if (dateMap[timeKey] == null) {
                dateMap[timeKey] = Date(
                    record.measureTime!!
                )
                resultRecords.add(
                    ViewDataType(
                        null,
                        TYPE_ITEM_DATE_CONTAINER,
                        record.measureTime!!
                    )
                )
            }
            resultRecords.add(
                ViewDataType(
                    record,
                    TYPE_ITEM,
                    0
                )
            )
        }
        return resultRecords
    }

    override fun getItemViewType(position: Int): Int {
        return records[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ITEM) {
            return E80ItemViewHolder.from(parent)
        } else {
            return TitleViewHolder.from(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = records[position]
        // itemViewType is the value getItemViewType returned for this row, so the cast and the
        // non-null assertion line up with how preFilterData filled the row.
        if (holder.itemViewType == TYPE_ITEM) {
            (holder as E80ItemViewHolder).bind(data.record!!)
        } else if (holder.itemViewType == TYPE_ITEM_DATE_CONTAINER) {
            (holder as TitleViewHolder).bind(data.time!!)
        }
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Binds one log card: sets the layout's recordData variable and builds a fresh grid of
     * measurements for it.
     */
    class E80ItemViewHolder(private val binding: ItemHistoryE80Binding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: PatientLog) {
            val context = binding.root.context
            binding.recordData = item

            // A new InfoAdapter is created on every bind, so a recycled holder never shows cells
            // left over from the log it showed before.
            val infoAdapter = InfoAdapter()
            // Two columns: for example a log with heart rate, blood pressure and temperature fills
            // one full grid row and half of a second.
            val layoutManager = GridLayoutManager(context, 2)
            binding.rvInfo.layoutManager = layoutManager

            // Each measurement is added only when present, in a fixed order: respiratory rate,
            // heart rate variability, heart rate, blood oxygen, blood pressure, temperature; a
            // present measurement whose unit is null throws on unit!!.
            if (item.respiratoryRate != null)
                infoAdapter.addData(
                    InfoModel(
                        context.getString(R.string.respiratory_rate),
                        item.respiratoryRate!!.rr.value.toString(),
                        item.respiratoryRate!!.rr.unit!!.code
                    )
                )

            if (item.heartRateVariability != null)
                infoAdapter.addData(
                    InfoModel(
                        context.getString(R.string.heart_rate_variability),
                        item.heartRateVariability!!.floatValue.value.toString(),
                        item.heartRateVariability!!.floatValue.unit!!.code
                    )
                )

            if (item.heartRate != null)
                infoAdapter.addData(
                    InfoModel(
                        context.getString(R.string.heart_rate),
                        item.heartRate!!.heartRate.value.toString(),
                        item.heartRate!!.heartRate.unit!!.code
                    )
                )

            if (item.oxygenSaturation != null)
                infoAdapter.addData(
                    InfoModel(
                        context.getString(R.string.blood_oxygen),
                        item.oxygenSaturation!!.oxygenSaturation?.value.toString(),
                        item.oxygenSaturation!!.oxygenSaturation?.unit!!.code
                    )
                )

            // Both pressures share one cell, e.g. systolic 120 and diastolic 80 show as "120 /
            // 80", labelled with the systolic unit only.
            if (item.bloodPressure != null)
                infoAdapter.addData(
                    InfoModel(
                        context.getString(R.string.blood_pressure),
                        "${item.bloodPressure!!.systolic.value} / ${item.bloodPressure!!.diastolic.value}",
                        item.bloodPressure!!.systolic.unit!!.code
                    )
                )

            if (item.bodyTemperature != null)
                infoAdapter.addData(
                    InfoModel(
                        context.getString(R.string.temperature),
                        item.bodyTemperature!!.temperature.value.toString(),
                        item.bodyTemperature!!.temperature.unit!!.code
                    )
                )

            // Attached after all cells are added, so the grid first lays out with its complete
            // contents.
            binding.rvInfo.adapter = infoAdapter
            binding.rvInfo.setHasFixedSize(true)
        }

        companion object {
            fun from(parent: ViewGroup): E80ItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemHistoryE80Binding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                return E80ItemViewHolder(binding)
            }
        }
    }

    class TitleViewHolder(private val binding: ItemTitleDateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(time: Long) {
            binding.title = LocaleHelper.formatTimeEEE(time)
        }

        companion object {
            fun from(parent: ViewGroup): TitleViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemTitleDateBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
                return TitleViewHolder(binding)
            }
        }
    }
}
