/*
 * Callback carrying the new on or off state of the continuous measurement switch.
 */
package com.obvero.rpm.widgets

/**
 * Told when the continuous measurement switch of a ProgressWidget is turned on or off.
 */
interface ContinueButtonToggle {
    fun onToggle(isOn: Boolean)
}
