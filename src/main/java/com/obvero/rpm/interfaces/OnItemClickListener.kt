package com.obvero.rpm.interfaces

/**
 * Item click callback carrying the clicked item's data.
 */
interface OnItemClickListener<T> {
    fun onItemClick(data: T)
}
