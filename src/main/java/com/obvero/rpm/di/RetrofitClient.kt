/*
 * Builds a new Retrofit instance on each call, over a fixed base URL. It uses the HTTP client that
 * HttpClient returns for the token store, Gson from GsonProvider, and call adapters for both
 * RxJava2 and coroutine return types.
 */
package com.obvero.rpm.di

import com.obvero.rpm.data.model.TokenStore
import com.obvero.rpm.helper.GsonProvider
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient(private val baseUrl: String = "", private val httpClient: HttpClient) {

    /**
     * baseUrl must be a parseable absolute URL here, because Retrofit.Builder.baseUrl throws
     * IllegalArgumentException otherwise.
     */
    fun getRetrofitClient(tokenStore: TokenStore?): Retrofit {
        val retrofit: Retrofit = Retrofit.Builder()
            .client(httpClient.getClient(tokenStore))
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
        return retrofit;
    }

}
