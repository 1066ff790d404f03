/*
 * Retrofit declarations for the dmp settings, submission and static template calls, each returning
 * a Single that emits once.
 */
package com.obvero.rpm.data.api

import com.obvero.rpm.data.api.request.PayloadToApiSubmit
import com.obvero.rpm.data.api.response.DmpConfigVersionInfo
import com.obvero.rpm.data.api.response.DmpSetting
import com.obvero.rpm.data.api.response.DmpStaticVersionInfo

import io.reactivex.Single

import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

interface RemoteDmpEndpoint {
    @GET("v1/patient/dmp")
    fun getDmpSetting(): Single<ArrayList<DmpSetting>>

    /**
     * Uses the same path as getDmpSetting but leaves the reply unparsed, so the caller reads the
     * raw body itself.
     */
    @GET("v1/patient/dmp")
    fun getRawDmpSetting(): Single<ResponseBody>

    /**
     * Returning Response keeps non-2xx replies as values instead of errors. A null companyId drops
     * the header from the request.
     */
    @POST("v2/dmp-subjective")
    fun submitDmpData(@Body map: PayloadToApiSubmit, @Header("companyid") companyId: String?): Single<Response<Any>>

    @GET("v1/patient/dmp/version")
    fun dmpSettingVersion(@Query("version") version: String?): Single<DmpConfigVersionInfo>

    @GET("v1/dmp-static-template/version")
    fun staticTemplateVersion(@Query("version") version: String?): Single<DmpStaticVersionInfo>

    /**
     * Streamed, so the caller must read and close the body.
     */
    @Streaming
    @GET("v1/dmp-static-template/download")
    fun staticTemplateDownload(): Single<ResponseBody>
}
