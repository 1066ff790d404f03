/*
 * Lambda-friendly click callback receiving the item plus a second value.
 */
package com.obvero.rpm.interfaces

fun interface OnMethodItemClickListener<T,V> {
    fun onItemClick(data: T, view: V)
}
