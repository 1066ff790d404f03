/*
 * Wraps version-related endpoint calls: app update check, company contact, risk and vital-sign
 * range tables by version, and a tutorial token. Only the contact lookup alters the stream, by
 * falling back to a default contact on failure.
 */
package com.obvero.rpm.data.repository

import com.obvero.rpm.data.api.RemoteVersionEndpoint
import com.obvero.rpm.data.api.response.AppVersionInfo
import com.obvero.rpm.data.api.response.CompanyContact
import com.obvero.rpm.data.api.response.TutorialTokenResponse
import com.obvero.rpm.data.local.db.entity.RiskRangeRecord
import com.obvero.rpm.data.local.db.entity.VitalSignRangeRecord
import io.reactivex.Single
import javax.inject.Inject

class RemoteVersionRepository @Inject constructor(
    val service: RemoteVersionEndpoint
) {

    fun checkNewVersion(currentVersion: String?): Single<AppVersionInfo> {
        // The platform is fixed to "ANDROID", so the server only reports versions for this client
        // type.
        return service.checkNewVersion(currentVersion, "ANDROID")
    }

    fun fetchObveRoContact(): Single<CompanyContact> {
        // Any error, network or parsing, yields CompanyContact.DEFAULT_CONTACT, so this Single
        // does not fail.
        return service.fetchCompanyContact()
            .onErrorResumeNext(Single.just(CompanyContact.DEFAULT_CONTACT))
    }

    fun getRiskRange(version: String?): Single<ArrayList<RiskRangeRecord>> {
        return service.getRiskRange(version)
    }

    fun getTutorialToken(): Single<TutorialTokenResponse> {
        // The tutorial token comes from the endpoint's wpAuth call.
        return service.wpAuth()
    }

    fun getVitalSignRange(version: String?): Single<ArrayList<VitalSignRangeRecord>> {
        return service.getVitalSignRange(version)
    }
}
