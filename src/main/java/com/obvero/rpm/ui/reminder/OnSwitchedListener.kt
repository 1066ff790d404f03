/*
 * Callbacks for reminder rows: switch toggles, detail opens and deletes.
 */
package com.obvero.rpm.ui.reminder

interface OnSwitchedListener<T> {
    fun onItemSwitched(record: T, enable: Boolean)
    fun onViewDetail(record: T)
    fun onDelete(record: T)
}
