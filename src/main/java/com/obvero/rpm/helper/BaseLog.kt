/*
 * Sends log calls to HyperLog, and error calls to Timber as well. config must run before the other
 * calls so that HyperLog is initialised with a one-day expiry and verbose level. The stored logs
 * can then be read, exported to a file or cleared.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.util.Log
import com.hypertrack.hyperlog.HyperLog
import java.io.File
import kotlin.jvm.JvmStatic
import timber.log.Timber

class BaseLog private constructor() {
    companion object {
        /**
         * 24 × 60 × 60 = 86400 seconds, given to HyperLog as the age after which stored logs
         * expire.
         */
        private const val EXPIRED_TIME = 24 * 60 * 60

        /* Log tags helpers */
        @JvmStatic
        fun v(tag: String?, message: String?) = HyperLog.v(tag, message)

        @JvmStatic
        fun w(tag: String?, message: String?) = HyperLog.w(tag, message)

        @JvmStatic
        fun e(tag: String?, message: String?) {
            HyperLog.e(tag, message)
            Timber.tag(tag).e(message)
        }

        @JvmStatic
        fun w(tag: String?, format: String?, vararg args: Any?) =
            HyperLog.w(tag, StringHelper.format(format, *args))

        @JvmStatic
        fun v(tag: String?, format: String?, vararg args: Any?) =
            HyperLog.v(tag, StringHelper.format(format, *args))

        /* Logs helper */
        @JvmStatic
        fun config(context: Context?) {
            HyperLog.initialize(context!!, EXPIRED_TIME, SimpleLogFormat(context))
            HyperLog.setLogLevel(Log.VERBOSE)
        }

        @JvmStatic
        fun getDeviceLogs(delete: Boolean) = HyperLog.getDeviceLogs(delete)

        @JvmStatic
        fun deleteLogs() = HyperLog.deleteLogs()

        fun logFile(context: Context): File = HyperLog.getDeviceLogsInFile(context)
    }
}
