/*
 * Callbacks for the three actions of a measuring button widget.
 */
package com.obvero.rpm.widgets

/**
 * Buttons of a MeasureButtonWidget: start (and restart), stop, and close (and next).
 */
interface MeasureButtonListener {
    fun start()
    fun stop()
    fun close()
}
