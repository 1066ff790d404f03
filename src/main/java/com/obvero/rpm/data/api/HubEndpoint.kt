/*
 * Retrofit declarations for the hub version check and file download. Both download methods hit the
 * same path, but only hubDownload wraps the result in Response, so callers can read the status and
 * headers.
 */
package com.obvero.rpm.data.api

import com.obvero.rpm.data.api.response.HubVersionInfo

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

interface HubEndpoint {

    @Streaming
    @GET("v1/hub/download")
    fun hubDownload(@Query("version") version: String): Single<Response<ResponseBody>>

    @Streaming
    @GET("v1/hub/download")
    fun hubDownloadSync(@Query("version") version: String): Single<ResponseBody>

    @GET("v1/hub/version")
    fun hubVersion(@Query("version") version: String?): Single<HubVersionInfo>
}
