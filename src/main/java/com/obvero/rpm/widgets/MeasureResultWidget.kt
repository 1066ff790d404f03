/*
 * Shows a grid of vital-sign values from a VitalSignDataProvider. The ids can come from the XML
 * attributes or from setInitData. Values change through updateData. Each refresh recomputes the
 * grid's odd-last-row flag, resubmits the provider's list and rebinds the adapter.
 */
package com.obvero.rpm.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.helper.VitalSignDataProvider
import com.obvero.rpm.ui.adapter.MeasureDataAdapter

class MeasureResultWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    private val _layoutManager : GridLayoutManagerCustom
    var adapter: MeasureDataAdapter
    var data : VitalSignDataProvider = VitalSignDataProvider(context)
    /**
     * Defaults to 2 columns unless the XML attribute overrides it.
     */
    var spanSize: Int = 2

    init {
        setHasFixedSize(true)
        if(attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MeasureResultWidget)

            // index 0: span size, index 1: comma separated vital sign ids
            spanSize = styledAttributes.getInt(0, 2)
            val vitalSigns = styledAttributes.getString(1)
            vitalSigns?.split(",")?.forEach {
                // Each comma-separated piece goes through toInt(), so a space or a non-numeric id
                // such as "1, 2" throws NumberFormatException during inflation.
                data.addVitalSigns(it.toInt())
            }
            styledAttributes.recycle()
        }

        // The flag is true when one item is left over in the last row. For example, 5 signs with
        // span 2 give 5 % 2 = 1, which is true, while 4 signs give false. With span 1 it is always
        // false.
        _layoutManager = GridLayoutManagerCustom(context, spanSize, data.toList().size % spanSize == 1)
        addItemDecoration(SpacesItemDecoration(resources.getDimensionPixelSize(R.dimen.dp_4)))
        adapter = MeasureDataAdapter(R.layout.measure_result_item)
        adapter.submitList(data.toList())
        layoutManager = _layoutManager
        // Called on super so the adapter is attached to the RecyclerView itself.
        super.setAdapter(adapter)
        refreshUI()
    }

    /**
     * Replaces all signs, so previously set ids and values are discarded before the new ones are
     * added.
     */
    fun setInitData(vararg vitalSigns: Int) {
        data.clear()
        vitalSigns.forEach {
            data.addVitalSigns(it)
        }
        refreshUI()
    }

    /**
     * Passing false skips the refresh, so several values can be set in a row. A later call with
     * true must then redraw them, because refreshUI is private.
     */
    fun updateData(key: Int, value: String, needUpdateUI: Boolean = true) {
        data.setValue(key, value)
        if(needUpdateUI)
            refreshUI()
    }

    fun updateData(key: Int, value: String, unit: String, needUpdateUI : Boolean = true) {
        data.setValue(key, value, unit)
        if(needUpdateUI)
            refreshUI()
    }

    /**
     * Reassigns the layout manager after updating its span and flag, then forces every row to
     * rebind.
     */
    private fun refreshUI() {
        _layoutManager.update(spanSize, data.toList().size % spanSize == 1)
        adapter.submitList(data.toList())
        layoutManager = _layoutManager
        adapter.notifyDataSetChanged()
    }
}
