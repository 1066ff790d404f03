/*
 * Shows a single-choice list of Converter entries and highlights the one whose code equals
 * selectedItem with a visible check image, bold text and the primary color. A row tap goes through
 * SingleClickListener to onSelectCode, which stores the new code, rebinds every row and then tells
 * the listener. Callers fill the list with setData and preset the choice with setSelected; neither
 * call redraws rows.
 */
package com.obvero.rpm.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.helper.units.Converter
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener

class UnitAdapter(
    context: Context
) : RecyclerView.Adapter<UnitAdapter.UnitViewHolder>() {
    private var data: List<Converter> = ArrayList()

    private var listener: OnItemClickListener<Converter>? = null

    /**
     * Compared with each Converter.code during binding; changed by setSelected or by a tap.
     */
    var selectedItem: String = ""

    /**
     * Both colors are resolved once, with the context's theme, so binding a row never looks them
     * up again.
     */
    private val primaryColor: Int =
        ResourcesCompat.getColor(context.resources, R.color.primaryColor, context.theme)

    private val blackColor: Int =
        ResourcesCompat.getColor(context.resources, R.color.black, context.theme)

    class UnitViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        var tvUnitName: TextView = root.findViewById<TextView>(R.id.tvUnitName)!!
        var imvSelected: ImageView = root.findViewById<ImageView>(R.id.imvSelected)!!
        var parentLayout: View = root.findViewById<View>(R.id.parentLayout)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_choice_simple, parent, false)
        return UnitViewHolder(view)
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        val converter = data[position]
        holder.tvUnitName.text = converter.displayName

        // A new listener is set on every bind so it captures the converter now at this position; a
        // recycled holder never reports its earlier item.
        holder.parentLayout.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View) {
                onSelectCode(converter)
            }
        })

        // Both branches set all three properties because holders are reused; without the else
        // branch a row once bound as selected would keep its check and bold text.
        if (selectedItem == converter.code) {
            holder.imvSelected.visibility = View.VISIBLE
            holder.tvUnitName.setTypeface(null, Typeface.BOLD)
            holder.tvUnitName.setTextColor(primaryColor)
        }
        else {
            holder.imvSelected.visibility = View.INVISIBLE
            holder.tvUnitName.setTypeface(null, Typeface.NORMAL)
            holder.tvUnitName.setTextColor(blackColor)
        }

    }

    /**
     * A tap on the row that is already selected does nothing. For example, with "km" selected, a
     * tap on "mi" sets selectedItem to "mi", redraws all rows and passes the "mi" converter to the
     * listener.
     */
    private fun onSelectCode(converter: Converter) {
        if (converter.code != selectedItem) {
            selectedItem = converter.code
            // A full refresh is used because two rows change: the old selection and the new one.
            notifyDataSetChanged()
            listener?.onItemClick(converter)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(supportedDistances: List<Converter>) {
        this.data = supportedDistances
    }

    fun setItemClickListener(listener: OnItemClickListener<Converter>?) {
        this.listener = listener
    }

    /**
     * A null or blank code is ignored and the previous selection is kept.
     */
    fun setSelected(code: String?) {
        if (code != null && !code.isBlank()) {
            this.selectedItem = code
        }
    }
}
