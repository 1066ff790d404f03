/*
 * Callback through which an onboarding page reports progress to its host.
 */
package com.obvero.rpm.ui.onboarding

/**
 * Onboarding pages report through this: onComplete when a step is done and the next may show,
 * onFinish when onboarding should end.
 */
interface DiagnosticListener {
    fun onComplete()
    fun onFinish()
}
