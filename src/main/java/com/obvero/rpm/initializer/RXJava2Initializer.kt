/*
 * Calls RXJava2ExceptionHandler.config() during App Startup, with no prerequisites, then logs the
 * step under the shared initializer tag.
 */
package com.obvero.rpm.initializer

import android.content.Context
import androidx.startup.Initializer
import com.obvero.rpm.helper.rxjava.RXJava2ExceptionHandler
import timber.log.Timber

class RXJava2Initializer : Initializer<Unit> {

    override fun create(context: Context) {
        RXJava2ExceptionHandler.config()
        Timber.tag(KumoInitializer.INITIALIZER_TAG).d("RxJava2 is initialized.")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
