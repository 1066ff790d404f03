/*
 * Shows a list of vital sign ranges as manual input rows. It chooses a layout per item in
 * getItemViewType, creates the matching holder in onCreateViewHolder and binds the item in
 * onBindViewHolder. Every holder gets the same callback, so all rows report into one place under
 * their vital type. Only the common row receives the user config, which it uses for unit labels.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.data.model.VitalSigns
import com.obvero.rpm.databinding.ItemBloodPressureManualInputBinding
import com.obvero.rpm.databinding.ItemCommonVitalManualInputBinding
import com.obvero.rpm.databinding.ItemPeakFlowManualInputBinding
import com.obvero.rpm.helper.units.UserConfig

class ManualInputVitalSignAdapter(
    val viewLifecycleOwner: LifecycleOwner,
    private val userConfig: UserConfig,
    val callback: ManualInputAdapterCallback,
) : ListAdapter<VitalSignRange, RecyclerView.ViewHolder>(VitalTypeDiff()) {

    /**
     * Set from the parent in onCreateViewHolder and read in onBindViewHolder. RecyclerView creates
     * a holder before binding it, so this is assigned before first use.
     */
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        // The view type is the value returned by getItemViewType, so each branch matches a key
        // mapped there, and any other value gets the common row.
        return when (viewType) {
            ViewHolderType.BLOOD_PRESSURE_VIEW_HOLDER.value -> {
                val bloodPressureBinding = ItemBloodPressureManualInputBinding.inflate(
                    LayoutInflater.from(context), parent, false)
                BloodPressureVitalTypeViewHolder(
                    binding = bloodPressureBinding,
                    viewLifecycleOwner = viewLifecycleOwner,
                    callback = callback,
                )
            }

            ViewHolderType.PEAK_FLOW_VIEW_HOLDER.value -> {
                val peakFlowBinding = ItemPeakFlowManualInputBinding.inflate(
                    LayoutInflater.from(context), parent, false)
                PeakFlowVitalTypeViewHolder(
                    binding = peakFlowBinding,
                    viewLifecycleOwner = viewLifecycleOwner,
                    callback = callback,
                )
            }

            else -> {
                val commonVitalManualInputBinding = ItemCommonVitalManualInputBinding.inflate(
                    LayoutInflater.from(context), parent, false)
                CommonVitalTypeViewHolder(
                    binding = commonVitalManualInputBinding,
                    callback = callback,
                )
            }
        }
    }

    /**
     * Dispatch is by holder class rather than position. Blood pressure and peak flow rows get the
     * lifecycle owner at creation, while the common row gets the user config here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is BloodPressureVitalTypeViewHolder -> holder.bindData(getItem(position), context)
            is PeakFlowVitalTypeViewHolder -> holder.bindData(getItem(position), context)
            is CommonVitalTypeViewHolder -> holder.bindData(getItem(position), context, userConfig)
        }
    }


    override fun getItemViewType(position: Int): Int {
        // 2 is blood pressure, 12 is peak flow; all other vital signs share the common layout
        return when(VitalSigns.vitalSignOfKey(getItem(position).name)){
            2 -> { ViewHolderType.BLOOD_PRESSURE_VIEW_HOLDER.value }
            12 -> { ViewHolderType.PEAK_FLOW_VIEW_HOLDER.value }
            else -> { ViewHolderType.COMMON_VIEW_HOLDER.value }
        }
    }

}
