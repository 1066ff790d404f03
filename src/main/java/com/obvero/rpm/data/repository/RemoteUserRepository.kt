/*
 * Forwards user-account calls to the injected endpoint and returns its reactive types unchanged.
 * These cover password recovery and token verification, password updates, profile read and update,
 * MQTT config, device registration, connected accounts, pending consents and company domains. Only
 * removeConnectedAccount alters the stream. It discards the endpoint's value and turns any failure
 * into normal completion.
 */
package com.obvero.rpm.data.repository

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.PasswordChangeRequest
import com.obvero.rpm.data.api.request.RegisterDeviceRequest
import com.obvero.rpm.data.api.request.UpdatePasswordRequest
import com.obvero.rpm.data.api.request.UpdateProfileRequest
import com.obvero.rpm.data.api.response.CompanyDomain
import com.obvero.rpm.data.api.response.ConnectedAccountResponse
import com.obvero.rpm.data.api.response.ConsentResponse
import com.obvero.rpm.data.api.response.ForgotPasswordResponse
import com.obvero.rpm.data.api.response.MqttConfig
import com.obvero.rpm.data.api.response.RegisterDeviceResponse
import com.obvero.rpm.data.api.response.UserProfile
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Response

class RemoteUserRepository @Inject constructor(val service: RemoteUserEndpoint) {

    fun forgotPassword(username: String?, emailOrPhone: String?): Observable<ForgotPasswordResponse> {
        return service.forgotPassword(username, emailOrPhone)
    }

    /**
     * The opt argument is passed on unchanged as the token to verify.
     */
    fun verifyToken(opt: String?): Observable<ForgotPasswordResponse> {
        return service.verifyToken(opt)
    }

    /**
     * This endpoint overload takes a token with the new password body. changeUserPassword uses the
     * body-only overload.
     */
    fun updateUserPassword(token: String?, body: UpdatePasswordRequest?): Observable<ForgotPasswordResponse> {
        return service.updateUserPassword(token, body)
    }

    fun profile(): Observable<UserProfile> {
        return service.profile();
    }

    fun mqttConfig(): Single<MqttConfig> {
        return service.mqttConfig()
    }

    // UPDATE

    fun registerDevice(body: RegisterDeviceRequest?): Single<Response<RegisterDeviceResponse>> {
        // Returns the full Response, so callers can read the HTTP status and headers as well as
        // the body.
        return service.registerUserDevice(body)
    }

    fun updateUserProfile(body: UpdateProfileRequest?): Observable<Response<UserProfile>> {
        return service.updateUserProfile(body)
    }

    fun changeUserPassword(body: PasswordChangeRequest?): Observable<Response<ForgotPasswordResponse>> {
        return service.updateUserPassword(body)
    }

    fun getConnectedAccount(): Observable<ConnectedAccountResponse> {
        return service.getConnectedAccount()
    }

    fun getPendingConsents(): Observable<ArrayList<ConsentResponse>> {
        return service.getPendingConsents()
    }

    fun removeConnectedAccount(id: String?): Completable {
        // ignoreElement drops the response value and onErrorComplete swallows any error. Callers
        // always see completion and cannot tell whether removal succeeded.
        return service.removeConnectedAccount(id).ignoreElement().onErrorComplete()
    }

    fun getCompanyDomainList(): Observable<ArrayList<CompanyDomain>> {
        return service.getCompanyDomainList()
    }
}
