/*
 * Builds and caches the OkHttp client used by the network layer. getClient reuses the last client
 * while an equal TokenStore is passed and rebuilds it otherwise. Each build stacks logging, auth
 * and device-header interceptors over one shared disk cache. The companion map keeps that cache
 * single per directory across every HttpClient instance.
 */
package com.obvero.rpm.di

import android.content.Context

import com.obvero.rpm.data.model.DeviceDetails
import com.obvero.rpm.data.model.TokenStore
import com.obvero.rpm.helper.DeviceHelper
import com.facebook.stetho.okhttp3.StethoInterceptor

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class HttpClient(val context: Context, private val clientId: String) {
    var currentStore: TokenStore? = null

    var client: OkHttpClient? = null

    fun getClient(tokenStore: TokenStore?): OkHttpClient {
        // The comparison uses equals, so an equal store reuses the old client. Any other change,
        // including to or from null, builds a new client with a fresh AuthInterceptor.
        if (currentStore != tokenStore || client == null) {
            client = createHttpClient(context, tokenStore)
        }

        return client!!
    }

    /**
     * Every client built here uses the one Cache of the "HttpCache" directory under the app cache dir.
     */
    fun createHttpClient(context: Context, cred: TokenStore?): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC

        val cacheSize = DEFAULT_CACHE_SIZE
        val dir = File(context.cacheDir, "HttpCache")
        val cache = synchronized(caches) { caches.getOrPut(dir) { Cache(dir, cacheSize) } }

        // Application interceptors run in the order they are added: logging, then auth, then the
        // header lambda below. Stetho is added as a network interceptor, so it sees the final
        // request.
        val builder = OkHttpClient.Builder()
            .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
            .cache(cache)
            .addInterceptor(logging)
            .addInterceptor(AuthInterceptor(context, cred))
            .addNetworkInterceptor(StethoInterceptor())

        // The headers added here go on every request, whether or not a token was added.
        builder.addInterceptor { chain ->
            val original = chain.request()
            val request = original.newBuilder()
                .addHeader("client-version", DeviceDetails.appVersionName)
                .addHeader("timezone", DeviceDetails.timeZone)
                .addHeader("device-name", DeviceDetails.deviceName)
                .addHeader("client-type", DeviceDetails.osName)
                .addHeader("client-id", clientId)
                .addHeader("os-version", "${DeviceDetails.osVersion}")
                .addHeader("environment-type", DeviceHelper.currentPlatform().value)
                .build()
            chain.proceed(request)
        }

        return builder.build()
    }

    companion object {
        /** One Cache a directory: a second Cache opening the directory deletes the entries that the first is writing. */
        private val caches = HashMap<File, Cache>()

        /**
         * 120000 ms is two minutes, used for each of connect, write and read.
         */
        private const val CONNECT_TIMEOUT = 120000L
        private const val WRITE_TIMEOUT = 120000L
        private const val READ_TIMEOUT = 120000L
        private const val DEFAULT_CACHE_SIZE = 10 * 1024 * 1024L // default cache size of 10 MB
    }
}
