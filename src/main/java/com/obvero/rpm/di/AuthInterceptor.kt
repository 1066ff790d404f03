/*
 * Adds the stored bearer token and login time to each outgoing request, then checks the reply for
 * a 401 and broadcasts a logout event.
 */
package com.obvero.rpm.di

import android.content.Context

import com.obvero.rpm.data.event_models.LogOutEvent
import com.obvero.rpm.data.model.TokenStore

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

class AuthInterceptor(val context: Context, val cred: TokenStore?) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
            .method(original.method, original.body)
        // With no store or a null token, the request goes out without either header; login-time is
        // only ever sent together with a token.
        cred?.token?.let { token ->
            requestBuilder.addHeader("Authorization", "Bearer $token")
            val loginTime = cred.loginTime
            if (loginTime != null) {
                requestBuilder.addHeader("login-time", "$loginTime")
            }
        }
        val response: Response = chain.proceed(requestBuilder.build())
        if (response.code == 401 ) {
           // The event is posted sticky, so a subscriber that registers after this call still
           // receives it. The 401 response itself is still returned to the caller.
           EventBus.getDefault().postSticky(LogOutEvent())
        }
        return response
    }
}
