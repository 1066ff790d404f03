/*
 * Passes the app context to BaseLog.config; dependencies() makes App Startup run the Timber and
 * Firebase initializers before this one.
 */
package com.obvero.rpm.initializer

import android.content.Context
import androidx.startup.Initializer
import com.obvero.rpm.helper.BaseLog
import timber.log.Timber

class HyperLogInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        BaseLog.config(context)
        Timber.tag(KumoInitializer.INITIALIZER_TAG).d("HyperFileLog is initialized.")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(TimberInitializer::class.java, FirebaseInitializer::class.java)
    }
}
