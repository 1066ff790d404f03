/*
 * Functional interface, so a lambda can receive the clicked item.
 */
package com.obvero.rpm.interfaces

fun interface OnItemClickListener<T> {
    fun onItemClick(data: T)
}
