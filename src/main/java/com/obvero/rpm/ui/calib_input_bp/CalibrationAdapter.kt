/*
 * Shows calibration entries in a RecyclerView, with ListAdapter using CalibrationEntryDiffCallback
 * to compute changes between submitted lists. Each row shows a sys/dia pair and, when a log is
 * attached, its device name and formatted time. The trash button passes the row's item to the
 * callback, which decides what removal means.
 */
package com.obvero.rpm.ui.calib_input_bp

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.databinding.CalibrationSpo2ItemBinding
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.ui.calib_input_bp.model.CalibrationModelAdapter

class CalibrationAdapter(val callback: CalibrationItemAction): ListAdapter<CalibrationModelAdapter, RecyclerView.ViewHolder>(CalibrationEntryDiffCallback()) {
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       val bd = CalibrationSpo2ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
       return CalibrationHolder(bd, callback)
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       // Every holder comes from onCreateViewHolder as a CalibrationHolder, so this cast holds for
       // all positions.
       val calibHolder = holder as CalibrationHolder
       val item = getItem(position)
       calibHolder.bindingData(item)
   }

   inner class CalibrationHolder(val binding: CalibrationSpo2ItemBinding, val callback: CalibrationItemAction): RecyclerView.ViewHolder(binding.root) {
      fun bindingData(data: CalibrationModelAdapter) {
          // For example, sys 120 and dia 80 display as "120/80".
          binding.bpValue.text = "${data.sys}/${data.dia}"
          val log = data.log
          if (log != null) {
              binding.tvHwid.text = log.deviceName
              binding.tvCreateDate.text = LocaleHelper.formatTime(log.time)
          }
          // The listener is set again on each bind, so it always captures the item currently shown
          // in a recycled row.
          binding.btnTrash.setOnClickListener {
              callback.remove(data)
          }
      }
   }
}
