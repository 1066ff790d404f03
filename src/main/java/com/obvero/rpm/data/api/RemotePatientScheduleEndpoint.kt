/*
 * Retrofit declarations for fetching the patient schedule list and checking its version. A null
 * version leaves the query parameter out of the request.
 */
package com.obvero.rpm.data.api

import com.obvero.rpm.data.api.response.PatientSchedule
import com.obvero.rpm.data.api.response.PatientSchedulerVersionInfo

import io.reactivex.Single

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Query

interface RemotePatientScheduleEndpoint {
    @GET("v1/patient/schedule")
    fun getPatientSchedules(): Single<ArrayList<PatientSchedule>>

    @GET("v1/patient/schedule/version")
    fun patientScheduleVersion(@Query("version") version: String?): Single<PatientSchedulerVersionInfo>
}
