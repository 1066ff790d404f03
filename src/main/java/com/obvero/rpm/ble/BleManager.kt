/*
 * Lazily builds one process-wide BleModule from the application context and calls
 * createClient(null) once, before first return. Double-checked locking on RxE80Client's class,
 * inside a @Synchronized method, keeps creation single.
 */
package com.obvero.rpm.ble

import android.annotation.SuppressLint
import android.content.Context
import com.obvero.rpm.devices.device_api.band.e80.RxE80Client

@SuppressLint("StaticFieldLeak")
object BleManager {
    private var mInstance: BleModule? = null

    @JvmStatic
    @Synchronized
    fun getInstance(context: Context): BleModule {
        if (mInstance == null) {
            synchronized(RxE80Client::class.java) {
                if (mInstance == null) {
                    // Always pass in the Application Context
                    mInstance = BleModule(context.applicationContext)
                    mInstance!!.createClient(null)
                }
            }
        }
        return mInstance!!
    }
}
