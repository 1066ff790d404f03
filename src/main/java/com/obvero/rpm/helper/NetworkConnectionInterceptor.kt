/*
 * An OkHttp interceptor checks the active network before each request goes out. When that network
 * lacks internet capability it throws an IOException subclass, so the call fails without reaching
 * chain.proceed.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a request at once with [NoConnectivityException] when the device has no network.
 */
class NetworkConnectionInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // A null active network or null capabilities makes the safe call yield null, which is not
        // true, so that case throws as well.
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) throw NoConnectivityException()
        return chain.proceed(chain.request())
    }

    class NoConnectivityException : IOException("No network connection")
}
