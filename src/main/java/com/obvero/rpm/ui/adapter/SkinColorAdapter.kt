/*
 * Shows a single-select list of skin colours, each row painted with its parsed colour and labelled
 * from a string resource. Tapping a row first records it as the selected item and redraws the
 * whole list, then reports the item to the optional listener. The selected row gets an
 * accent-coloured stroke and bold accent text; all others get a transparent stroke and normal
 * black text.
 */
package com.obvero.rpm.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvero.rpm.R
import com.obvero.rpm.data.model.SkinColor
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.custom.SingleClickListener
import com.google.android.material.imageview.ShapeableImageView

class SkinColorAdapter(val context: Context) : RecyclerView.Adapter<SkinColorAdapter.SkinColorViewHolder>() {

    /**
     * setSelected must be called before the list is bound or getSelected is read, because this
     * lateinit property throws until it is assigned.
     */
    private lateinit var selectedItem: SkinColor
    private val items = arrayListOf<SkinColor>()
    private var listener: OnItemClickListener<SkinColor>? = null
    /**
     * The accent colour is resolved once from the constructor's context and reused for every bind.
     */
    private var colorAccent: Int = ContextCompat.getColor(context, R.color.colorAccent)


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SkinColorViewHolder, position: Int) {
        val item = items[position]
        // Color.parseColor throws IllegalArgumentException when the item's colour string is not a
        // recognised format.
        holder.imvColor.background = ColorDrawable(
            (Color.parseColor(item.color))
        )
        holder.tvName.text = context.getString(item.display)

        // A new listener is set on every bind, which replaces the one left on a recycled view, so
        // a click always refers to the item now shown in that row.
        holder.lnlSkinColor.setOnClickListener(object : SingleClickListener() {
            override fun performClick(v: View?) {
                setSelected(item)

                listener?.onItemClick(item)
            }
        })

        // Rows are compared with equals, so the highlight follows whatever equality SkinColor
        // defines.
        if (item == selectedItem) {
            holder.imvColor.strokeColor = ColorStateList.valueOf(colorAccent)
            holder.tvName.setTextColor(colorAccent)
            holder.tvName.setTypeface(null, Typeface.BOLD)
        } else {
            holder.tvName.setTextColor(Color.BLACK)
            holder.imvColor.strokeColor = ColorStateList.valueOf(Color.TRANSPARENT)
            holder.tvName.setTypeface(null, Typeface.NORMAL)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkinColorViewHolder {
        return SkinColorViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_skin_color, parent, false)
        )
    }

    fun getSelected(): SkinColor {
        return selectedItem
    }

    fun setSelected(item: SkinColor) {
        this.selectedItem = item
        // Every row is rebound because the previously selected row also has to lose its highlight.
        notifyDataSetChanged()
    }

    fun setData(values: Array<SkinColor>) {
        items.clear()
        items.addAll(values)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: OnItemClickListener<SkinColor>) {
        this.listener = listener
    }


    class SkinColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imvColor: ShapeableImageView = itemView.findViewById<ShapeableImageView>(R.id.imvColor)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tvName)!!
        val lnlSkinColor: LinearLayout = itemView.findViewById<LinearLayout>(R.id.lnlSkinColor)!!
    }
}
