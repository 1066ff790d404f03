/*
 * One-method callback signaling that measuring time has elapsed.
 */
package com.obvero.rpm.widgets

/**
 * Told when a ProgressWidget's measuring time has run out.
 */
interface ProgressListener {
    fun onFinish()
}
