/*
 * Displays a grid of measurement results, each row inflated through data binding from the layout
 * id passed in and filled into title, value, unit and icon views. ListAdapter compares each
 * submitted list with MeasureDataResultDiffCallback on a background thread. When only the value or
 * unit of an item changes, the callback's Bundle arrives as a payload and ViewHolder.update
 * changes just those views; every other bind goes through bindingData. The unit is hidden while
 * the value shows the dash placeholder string.
 */
package com.obvero.rpm.ui.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.data.model.MeasureDataResultModel

/**
 * layoutId must name a data-binding layout that contains views with the ids title, value,
 * unitMeasureIcon and unit, because the ViewHolder's findViewById calls end in !! and throw when
 * any of them is missing.
 */
class MeasureDataAdapter(private val layoutId: Int) : ListAdapter<MeasureDataResultModel, MeasureDataAdapter.ViewHolder>(
        AsyncDifferConfig.Builder(MeasureDataResultDiffCallback()).build()
) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A full bind goes through the payload overload with an empty list, so both paths share
        // the first-cell width rule and fall through to bindingData.
        this.onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        // With an odd item count the first cell spans the full row width
        if (itemCount % 2 != 0 && position == 0) {
            // The cast requires the RecyclerView to use a GridLayoutManager; for example, with 3
            // items position 0 is widened to the full row and the other two share the next row.
            val layoutParams = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            holder.itemView.layoutParams = layoutParams
        }

        // Only a Bundle in the first payload slot triggers a partial update; an empty payload list
        // or any other payload type rebinds the whole item from getItem.
        if (payloads.isNotEmpty() && payloads[0] is Bundle) {
            holder.update(payloads[0] as Bundle)
        } else {
            val instance = getItem(position)
            holder.bindingData(instance)
        }
    }

    inner class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {

        val title: TextView = binding.root.findViewById<TextView>(R.id.title)!!
        val value: TextView = binding.root.findViewById<TextView>(R.id.value)!!
        val icon: ImageView = binding.root.findViewById<ImageView>(R.id.unitMeasureIcon)!!
        val unit: TextView = binding.root.findViewById<TextView>(R.id.unit)!!

        fun update(bundle: Bundle) {
            if (bundle.containsKey("value_change")) {
                val value = bundle.getString("value_change")

                // The dash placeholder means there is no reading, so the unit next to it is
                // hidden.
                if (value == binding.root.context.getString(R.string.measure_dash_text)) {
                    unit.visibility = View.GONE
                } else {
                    unit.visibility = View.VISIBLE
                }
                this.value.text = value
            }
            // This key is handled after value_change, so when both are present the unit's final
            // visibility depends on whether the new unit is empty, not on the dash check.
            if (bundle.containsKey("unit_change")) {
                val unit = bundle.getString("unit_change")
                if (TextUtils.isEmpty(unit)) {
                    this.unit.visibility = View.GONE
                } else {
                    this.unit.visibility = View.VISIBLE
                }
                this.unit.text = unit
            }
        }

        fun bindingData(data: MeasureDataResultModel) {
            title.text = data.name
            value.text = data.value
            unit.text = data.unit

            // Here visibility depends only on the dash placeholder, so an empty unit string leaves
            // the unit view visible.
            if (data.value == binding.root.context.getString(R.string.measure_dash_text)) {
                unit.visibility = View.GONE
            } else {
                unit.visibility = View.VISIBLE
            }
            icon.setImageResource(data.icon)
        }
    }
}
