/*
 * Retrofit declarations for app version checks, the tutorial token, company contact info and range
 * data. The range calls decode straight into local database entity types.
 */
package com.obvero.rpm.data.api

import com.obvero.rpm.data.api.response.AppVersionInfo
import com.obvero.rpm.data.api.response.CompanyContact
import com.obvero.rpm.data.api.response.TutorialTokenResponse
import com.obvero.rpm.data.local.db.entity.RiskRangeRecord
import com.obvero.rpm.data.local.db.entity.VitalSignRangeRecord

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteVersionEndpoint {
    @GET("v1/application/version")
    fun checkNewVersion(
        @Query("appVersion") currentVersion: String?,
        @Query("os") os: String
    ): Single<AppVersionInfo>

    @POST("v1/wp/auth")
    fun wpAuth(): Single<TutorialTokenResponse>

    @GET("v1/company/contact-info")
    fun fetchCompanyContact(): Single<CompanyContact>

    @GET("v1/validation-ranges/ranges")
    fun getVitalSignRange(
        @Query("version") version: String?
    ): Single<ArrayList<VitalSignRangeRecord>>

    /**
     * The version goes into a path segment ahead of a fixed data.json file name. getVitalSignRange
     * instead sends it as a query parameter, which is omitted when null.
     */
    @GET("v1/ml-service-static/risk-ranges/{version}/data.json")
    fun getRiskRange(
        @Path("version") version: String?
    ): Single<ArrayList<RiskRangeRecord>>
}
