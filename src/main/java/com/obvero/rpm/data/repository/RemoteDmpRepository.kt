/*
 * Passes DMP requests straight to the injected endpoint: settings (parsed or raw), form
 * submission, static-template download and version lookup, and settings version lookup, each as an
 * RxJava Single. Only getDmpSetting has a second path. When the file-level MOCK constant is true,
 * it builds its result from a bundled sample JSON file instead of calling the endpoint.
 */
package com.obvero.rpm.data.repository

import com.obvero.rpm.data.api.RemoteDmpEndpoint
import com.obvero.rpm.data.api.request.PayloadToApiSubmit
import com.obvero.rpm.data.api.response.DmpConfigVersionInfo
import com.obvero.rpm.data.api.response.DmpSetting
import com.obvero.rpm.data.api.response.DmpStaticVersionInfo
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.MockResponseFileReader
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Repository for DMP-related API operations (settings, form submission).
 */
class RemoteDmpRepository @Inject constructor(val service: RemoteDmpEndpoint) {

    fun getDmpSetting(userId: String? = null): Single<ArrayList<DmpSetting>> {
        return if (MOCK) {
            // In mock mode userId must be non-null. The !! throws at call time, before any Single
            // is returned.
            Single.just(fakeDmpSetting(userId!!))
        } else {
            service.getDmpSetting()
        }
    }

    fun getRawDmpSetting(): Single<ResponseBody> {
        return service.getRawDmpSetting()
    }

    fun submitDmpData(request: PayloadToApiSubmit, companyId: String?): Single<Response<Any>> {
        return service.submitDmpData(request, companyId)
    }

    private fun fakeDmpSetting(userId: String?): ArrayList<DmpSetting> {
        val json = MockResponseFileReader("sample_dmp_setting.json").content
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // DmpSetting objects rather than untyped maps.
        val type = object : TypeToken<ArrayList<DmpSetting>>() {}.type
        val dmpSettings: ArrayList<DmpSetting> = GsonProvider.get().fromJson(json, type)
        // Every parsed setting gets this patientId, replacing whatever the sample file held.
        dmpSettings.forEach { it.patientId = userId }
        return dmpSettings
    }

    fun staticTemplateDownload(version: String): Single<ResponseBody> {
        return service.staticTemplateDownload()
    }

    fun staticTemplateVersion(version: String?): Single<DmpStaticVersionInfo> {
        return service.staticTemplateVersion(version)
    }

    fun dmpSettingVersion(version: String?): Single<DmpConfigVersionInfo> {
        return service.dmpSettingVersion(version)
    }
}
