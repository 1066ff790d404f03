/*
 * Plants a CrashReportingTree in Timber; HyperLogInitializer depends on this, so the tree exists
 * before BaseLog is configured.
 */
package com.obvero.rpm.initializer

import android.content.Context
import androidx.startup.Initializer
import com.obvero.rpm.helper.CrashReportingTree
import timber.log.Timber

class TimberInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        Timber.plant(CrashReportingTree())
        Timber.tag(KumoInitializer.INITIALIZER_TAG).d("Timber is initialized.")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
