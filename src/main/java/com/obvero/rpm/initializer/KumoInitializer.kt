/*
 * Root startup step: create() only logs, but its dependency list makes App Startup first run the
 * logging, RxJava, notification and Toasty initializers.
 */
package com.obvero.rpm.initializer

import android.content.Context
import androidx.startup.Initializer
import timber.log.Timber

class KumoInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        Timber.tag(INITIALIZER_TAG).d("ObveRo app is initialized")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            HyperLogInitializer::class.java,
            RXJava2Initializer::class.java,
            NotificationServiceInitializer::class.java,
            ToastyInitializer::class.java,
        )
    }

    companion object {
        /**
         * Log tag used by all seven initializers in this package.
         */
        const val INITIALIZER_TAG = "Initializer"
    }
}
