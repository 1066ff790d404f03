/*
 * A GridLayoutManager that, when isOdd is set, lets item 0 span a full row while every other item
 * takes one cell. With span 2 and five items, item 0 sits alone, then items 1-2 and 3-4 fill the
 * rows below.
 */
package com.obvero.rpm.widgets

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class GridLayoutManagerCustom(val context: Context, var spansize : Int, var isOdd : Boolean)
    : GridLayoutManager(context, spansize) {
    init {

        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    isOdd && position == 0 -> spansize
                    else -> 1
                }
            }
        }
    }
    /**
     * Rebuilds the lookup only when a value changed. The new lookup captures this call's
     * parameters, which shadow the properties.
     */
    fun update(spansize: Int, isOdd: Boolean) {
        var isChange = false
        if (spansize != this.spansize) {
            // This changes the lookup's full-row width and the manager's own span count together.
            this.spansize = spansize
            spanCount = spansize
            isChange = true
        }
        if (isOdd != this.isOdd) {
            this.isOdd = isOdd
            isChange = true
        }
        if (isChange) {

            spanSizeLookup = object : SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when {
                        isOdd && position == 0 -> spansize
                        else -> 1
                    }
                }
            }
        }
    }
}
