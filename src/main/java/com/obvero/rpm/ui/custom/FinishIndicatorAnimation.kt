/*
 * One-method callback an indicator invokes when its animation completes.
 */
package com.obvero.rpm.ui.custom

/**
 * Called when an indicator animation has reached its end value.
 */
interface FinishIndicatorAnimation {
    fun onFinish()
}
