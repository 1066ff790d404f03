/*
 * Fetches the patient schedule list and its version info from the schedule endpoint as Singles.
 * getPatientSchedules can instead parse a bundled sample JSON file when the instance flag
 * isMockSchedule is true. Nothing in the class changes that flag, so the endpoint is used unless
 * its initial value is edited.
 */
package com.obvero.rpm.data.repository

import com.obvero.rpm.data.api.RemotePatientScheduleEndpoint
import com.obvero.rpm.data.api.response.PatientSchedule
import com.obvero.rpm.data.api.response.PatientSchedulerVersionInfo
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.MockResponseFileReader
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import javax.inject.Inject

/**
 * Repository for patient schedule operations.
 * Can serve mock data from a local sample file instead of the API.
 */
class RemotePatientScheduleRepository @Inject constructor(
        val service: RemotePatientScheduleEndpoint
) {

    // TODO: Switch to true for local testing
    @Suppress("SimplifyBooleanWithConstants")
    private var isMockSchedule = false

    fun patientScheduleVersion(version: String?): Single<PatientSchedulerVersionInfo> {
        return service.patientScheduleVersion(version)
    }

    fun getPatientSchedules(): Single<ArrayList<PatientSchedule>> {
        return if (isMockSchedule) {
            // Single.just receives an already parsed list, so the file is read when this method is
            // called, not at subscription.
            Single.just(fakePatientSchedules())
        } else {
            service.getPatientSchedules()
        }
    }

    private fun fakePatientSchedules(): ArrayList<PatientSchedule> {
        val json = MockResponseFileReader("sample_patient_schedule.json").content
        // The TypeToken keeps the ArrayList<PatientSchedule> element type for Gson despite generic
        // erasure.
        val type = object : TypeToken<ArrayList<PatientSchedule>>() {}.type
        return GsonProvider.get().fromJson(json, type)
    }
}
