/*
 * Runs the account sign-in flows against the server. Once a token exists, it fetches the profile,
 * pending consents, MQTT settings and, where supported, the DMP data before recording the login
 * locally. Every entry point (password login, token login, OTP verification, account activation,
 * password setup) builds an RxJava chain on the io scheduler. Each one maps an HTTP body to a
 * result and parses an error body into an error object or Resource.DataError. Successful logins
 * all pass through syncExtraInfo, whose zip writes the token and cached identity through UserAuth
 * only after all four sync streams have emitted.
 */
package com.obvero.rpm.data.repository

import android.content.Context
import com.obvero.rpm.data.api.RemoteDmpEndpoint
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.RequestOtpPayload
import com.obvero.rpm.data.api.request.UserLoginRequest
import com.obvero.rpm.data.api.request.VerifyOtpRequest
import com.obvero.rpm.data.api.response.ApiError
import com.obvero.rpm.data.api.response.BaseResponse
import com.obvero.rpm.data.api.response.ConsentResponse
import com.obvero.rpm.data.api.response.LoginError
import com.obvero.rpm.data.api.response.LoginResponse
import com.obvero.rpm.data.api.response.MqttConfig
import com.obvero.rpm.data.api.response.RequestOtpError
import com.obvero.rpm.data.api.response.RequestOtpResponse
import com.obvero.rpm.data.api.response.ResponseLoginOtp
import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.CacheUser
import com.obvero.rpm.data.model.Resource
import com.obvero.rpm.data.model.TokenStore
import com.obvero.rpm.di.RetrofitClient
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import timber.log.Timber

/**
 * Collaborators come from Hilt, and the class keeps no state between calls; token-bound Retrofit
 * services are rebuilt from whatever token each call receives.
 */
class LoginRepository @Inject constructor(
    private val userAuth: UserAuth,
    private val mqttService: MqttService,
    private val userEndpoint: RemoteUserEndpoint,
    private val retrofitClient: RetrofitClient,
    @ApplicationContext val context: Context,
    private val sharedPref: SharedPrefs,
    private var dmpUserRepository: DmpUserRepository,
    private val localReminderRepo: LocalReminderRepository,
) {

    /**
     * Both arguments are force-unwrapped, so a null username or password throws before any request
     * is built. The LoginResponse is emitted only after syncExtraInfo emits, and the password is
     * passed through so it ends up in the cached identity.
     */
    fun login(username: String?, password: String?): Observable<LoginResponse> {
        val loginRequest = UserLoginRequest(username!!, password!!)

        // A client is requested with a null TokenStore, since no token exists before this call
        // succeeds.
        return retrofitClient.getRetrofitClient(null).create(RemoteUserEndpoint::class.java)
            .login(loginRequest)
            .subscribeOn(Schedulers.io())
            .map {
                when {
                    it.body() != null -> it.body()!!
                    else -> {
                        // A missing body is treated as failure; the error body is read once as a
                        // string and parsed as LoginError, and a missing error body would throw
                        // here instead.
                        val errorResponse = Gson().fromJson(
                            it.errorBody()!!.string(),
                            LoginError::class.java
                        )
                        // Unlike the OTP methods, a rejected login terminates the stream with an
                        // error carrying only the server's message, not the status code.
                        throw Throwable(message = errorResponse.message)
                    }
                }
            }
            .flatMap { result ->
                syncExtraInfo(result, password).map { result }
            }

    }

    /**
     * Each emitted profile is cached in UserAuth as a side effect before being passed on, so it is
     * stored even if a sibling sync in syncExtraInfo later fails.
     */
    fun syncProfile(token: String): Observable<UserProfile> {
        val endPointService = getNewUserEndPointServiceToken(token)


        return endPointService.profile().subscribeOn(Schedulers.io())
            .doOnNext { userProfile ->
                userAuth.cacheUserProfile(userProfile)
            }
    }

    /**
     * Pending consents are handed to UserAuth for status tracking before being emitted.
     */
    fun syncConsentStatus(token: String): Observable<ArrayList<ConsentResponse>> {
        val endPointService = getNewUserEndPointServiceToken(token)


        return endPointService.getPendingConsents().subscribeOn(Schedulers.io())
            .doOnNext { consents ->
                userAuth.syncConsentStatus(consents)
            }

    }

    /**
     * The config source is converted to an Observable so it can be zipped with the other sync
     * streams.
     */
    fun syncMQTTConfig(token: String): Observable<MqttConfig> {
        val endPointService = getNewUserEndPointServiceToken(token)


        return endPointService.mqttConfig()
            .subscribeOn(Schedulers.io())
            .toObservable()
            .doOnEach {
                // doOnEach also sees completion and error notifications, which carry no value, so
                // the config is applied only for the emitted item.
                if (it.value != null)
                    updateMqttConfig(it.value!!)
            }
            .onErrorResumeNext(
                Observable.error(
                    RuntimeException("Can not load required config from server")
                )
            )
    }

    /**
     * Fire-and-forget: the connection update is subscribed immediately and its Disposable
     * discarded, and onErrorComplete swallows failures after logging, so a bad MQTT update never
     * fails the login.
     */
    private fun updateMqttConfig(config: MqttConfig) {
        mqttService.updateConnection(config)
            .subscribeOn(Schedulers.io())
            .doOnError {
                Timber.w("Update mqtt config failed. ${it.localizedMessage}")
            }
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Only the token is set on the synthetic response. No password is passed, so syncExtraInfo
     * caches the username with its default password argument.
     */
    fun loginWithToken(token: String): Observable<LoginResponse> {
        val loginResponse = LoginResponse()
        loginResponse.token = token

        return Observable.just(loginResponse)
            .subscribeOn(Schedulers.io())
            .flatMap { result ->
                syncExtraInfo(loginResponse).map { result }
            }
    }

    /**
     * Every call builds a new client whose TokenStore pairs the token with the current epoch
     * milliseconds.
     */
    private fun getNewUserEndPointServiceToken(token: String): RemoteUserEndpoint {
        return retrofitClient.getRetrofitClient(TokenStore(token, Date().time)).create(RemoteUserEndpoint::class.java)
    }

    private fun getDmpEndPointService(token: String): RemoteDmpEndpoint {
        return retrofitClient.getRetrofitClient(TokenStore(token, Date().time)).create(RemoteDmpEndpoint::class.java)
    }

    /**
     * Only an UNDEFINED cached status triggers a network call; any other cached status is emitted
     * directly.
     */
    fun getConsentStatus(token: String): Observable<UserAuth.ConsentStatus> {
        return Observable.just(userAuth.getConsentStatus())
            .subscribeOn(Schedulers.io())
            .flatMap {
                if (it == UserAuth.ConsentStatus.UNDEFINED)
                    // The emitted value is always INACTIVE, whatever consents the sync returns;
                    // the fetched list only reaches UserAuth through syncConsentStatus.
                    syncConsentStatus(token).map { UserAuth.ConsentStatus.INACTIVE }
                else
                    Observable.just(it)
            }
    }

    //Get OTP
    fun requestOtpV2(payload: RequestOtpPayload ): Observable<Resource<RequestOtpResponse>> {
        // HTTP failures do not error the stream here. They become Resource.DataError holding the
        // status code and a RequestOtpError that tryToParse may leave null when the body does not
        // parse.
        return userEndpoint.requestOtpV2(payload)
            .subscribeOn(Schedulers.io())
            .map {
                when {
                    it.body() != null -> {
                        Resource.Success(it.body()!!)
                    }
                    else -> {
                        val gson =
                            GsonProvider.tryToParse<RequestOtpError>(
                                it.errorBody()!!.string(),
                                RequestOtpError::class.java
                            )
                        Resource.DataError(it.code(), gson)
                    }
                }
            }
    }

    /**
     * The same body-or-DataError mapping as requestOtpV2, with the error body parsed as ApiError.
     */
    private fun activateAccount(payload: VerifyOtpRequest): Observable<Resource<ResponseLoginOtp>> {
        return userEndpoint.activateAccount(payload)
            .subscribeOn(Schedulers.io())
            .map {
                when {
                    it.body() != null -> {
                        Resource.Success(it.body()!!)
                    }
                    else -> {
                        val apiError =
                            GsonProvider.tryToParse<ApiError>(
                                it.errorBody()!!.string(),
                                ApiError::class.java
                            )

                        Resource.DataError(it.code(), apiError)
                    }
                }
            }
    }

    /**
     * Only a Success triggers the sync, and the resource is emitted after it finishes. A DataError
     * passes through untouched, while a failing sync errors the stream instead of producing a
     * DataError.
     */
    fun activateAccountAndLoginOTP(payload: VerifyOtpRequest): Observable<Resource<ResponseLoginOtp>> {
        return activateAccount(payload)
            .subscribeOn(Schedulers.io())
            .flatMap { resource ->
                if (resource is Resource.Success)
                    // The cast works because ResponseLoginOtp is accepted where syncExtraInfo
                    // expects a LoginResponse; its token must be non-null.
                    syncExtraInfo(resource.data as ResponseLoginOtp).map { resource }
                else Observable.just(resource)
            }
    }


    /**
     * Uses the injected userEndpoint rather than a token-bound client, since no token exists
     * before verification.
     */
    private fun verifyOtpV2(payload: VerifyOtpRequest): Observable<Resource<ResponseLoginOtp>> {
        return userEndpoint.verifyOTPV2(payload)
            .subscribeOn(Schedulers.io())
            .map {
                when {
                    it.body() != null -> {
                        Resource.Success(it.body()!!)
                    }
                    else -> {
                        val apiError : ApiError? =
                            GsonProvider.tryToParse<ApiError>(
                                it.errorBody()!!.string(),
                                ApiError::class.java
                            )
                            Resource.DataError(it.code(), apiError)

                    }
                }
            }
    }

    /**
     * Mirrors activateAccountAndLoginOTP, except the first step is OTP verification rather than
     * account activation.
     */
    fun verifyAndLoginOTP(payload: VerifyOtpRequest): Observable<Resource<ResponseLoginOtp>> {
        return verifyOtpV2(payload)
            .subscribeOn(Schedulers.io())
            .flatMap { resource ->
                if (resource is Resource.Success)
                    syncExtraInfo(resource.data as ResponseLoginOtp).map { resource }
                else Observable.just(resource)
            }
    }

    /**
     * Setting the password with an OTP also yields login data, so a Success runs the full sync
     * like the other OTP logins.
     */
    fun setPasswordAndLogin(payload: VerifyOtpRequest): Observable<Resource<ResponseLoginOtp>> {
        return setPasswordOtp(payload)
            .subscribeOn(Schedulers.io())
            .flatMap { resource ->
                if (resource is Resource.Success)
                    syncExtraInfo(resource.data as ResponseLoginOtp).map { resource }
                else Observable.just(resource)
            }
    }

    /**
     * No token is returned here, so there is no sync; a Success only updates the cached password
     * from the payload.
     */
    fun changePasswordByOTP(payload: VerifyOtpRequest): Observable<Resource<BaseResponse>> {
        return changePasswordOtp(payload)
            .subscribeOn(Schedulers.io())
            .flatMap {
                if (it is Resource.Success) {
                    // The new password is cached before the result is emitted, so subscribers see
                    // the updated credentials.
                    userAuth.updateCachePassword(payload.password)
                    Observable.just(it)
                } else {
                    Observable.just(it)
                }
            }
    }

    private fun setPasswordOtp(payload: VerifyOtpRequest): Observable<Resource<ResponseLoginOtp>> {
        return userEndpoint.setPasswordOtp(payload)
            .subscribeOn(Schedulers.io())
            .map {
                when {
                    it.body() != null -> {
                        Resource.Success(it.body()!!)
                    }
                    else -> {
                        val apiError =
                            GsonProvider.tryToParse<ApiError>(
                                it.errorBody()!!.string(),
                                ApiError::class.java
                            )
                        Resource.DataError(it.code(), apiError)
                    }
                }
            }
    }

    /**
     * This maps to BaseResponse rather than ResponseLoginOtp, because a password change carries no
     * login data.
     */
    private fun changePasswordOtp(payload: VerifyOtpRequest): Observable<Resource<BaseResponse>> {
        return userEndpoint.changePasswordOtp(payload)
            .subscribeOn(Schedulers.io())
            .map {
                when {
                    it.body() != null -> {
                        Resource.Success(it.body()!!)
                    }
                    else -> {
                        val apiError =
                            GsonProvider.tryToParse<ApiError>(
                                it.errorBody()!!.string(),
                                ApiError::class.java
                            )

                        Resource.DataError(it.code(), apiError)
                    }
                }
            }
    }

    /**
     * The token is force-unwrapped four times, so a response without a token throws before any
     * request. zip subscribes to all four sources, waits for one item from each and fails if any
     * one fails. Index 3, the DMP flag, is ignored but still has to emit. The login result and the
     * username-and-password identity are stored only inside the combiner, after every sync
     * succeeds.
     */
    private fun syncExtraInfo(loginResponse: LoginResponse, password: String = ""): Observable<SyncExtraInfo> {
        val list = arrayListOf(
            syncProfile(loginResponse.token!!),
            syncConsentStatus(loginResponse.token!!),
            syncMQTTConfig(loginResponse.token!!),
            syncDmpConfig(loginResponse.token!!)
        )

        return Observable.zip(list) {
            val profile = it[0] as UserProfile
            val consents = it[1] as ArrayList<ConsentResponse>
            val mqtt = it[2] as MqttConfig

            userAuth.storeLoginResult(loginResponse)
            userAuth.cacheUserIdentity(CacheUser(profile.username, password))
            SyncExtraInfo(profile, consents, mqtt)
        }
    }

    private fun syncDmpConfig(token: String): Observable<Boolean> {
        // Unsupported devices emit true at once, so the zip in syncExtraInfo is not held back
        // waiting for DMP.
        if (!DeviceHelper.isSupportDMP())  return Observable.fromArray(true)

        val endPointService = getDmpEndPointService(token)
        // The patient id is derived from the token itself rather than from the profile being
        // fetched in parallel.
        val patientId = userAuth.detectUserId(token)
        // The loader is a completion-only operation, so toSingleDefault turns its completion into
        // the one true item that zip needs.
        return DMPVersionControl.loadDmpAndSetupNotification(context, sharedPref, RemoteDmpRepository(endPointService), dmpUserRepository, localReminderRepo, patientId)
            .toSingleDefault(true)
            .toObservable()
    }

}
