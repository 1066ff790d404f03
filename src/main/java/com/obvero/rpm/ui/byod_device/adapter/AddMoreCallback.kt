/*
 * Listener invoked when the add button in the vital-sign list's footer is tapped.
 */
package com.obvero.rpm.ui.byod_device.adapter

interface AddMoreCallback {
    fun addMore()
}
