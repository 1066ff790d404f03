/*
 * Enables queueing in Toasty's global config and applies it once at App Startup, with no
 * prerequisites, then logs the step.
 */
package com.obvero.rpm.initializer

import android.content.Context
import androidx.startup.Initializer
import es.dmoral.toasty.Toasty
import timber.log.Timber

class ToastyInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        Toasty.Config.getInstance().allowQueue(true).apply()
        Timber.tag(KumoInitializer.INITIALIZER_TAG).d("Toasty is initialized.")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
