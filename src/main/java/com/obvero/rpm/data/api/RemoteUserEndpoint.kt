/*
 * Retrofit declarations for account, login, one-time-code, profile, device and calibration calls.
 * The methods mix Observable, Single and Deferred return types. Those returning Response hand
 * non-2xx replies to the caller as values with an error body, while the others signal them as
 * errors. Calls annotated with the Referer header send that fixed value on every request.
 */
package com.obvero.rpm.data.api

import com.obvero.rpm.data.api.request.PasswordChangeRequest
import com.obvero.rpm.data.api.request.RegisterDeviceRequest
import com.obvero.rpm.data.api.request.RequestOtpPayload
import com.obvero.rpm.data.api.request.Spo2CalibrationRequest
import com.obvero.rpm.data.api.request.UpdatePasswordRequest
import com.obvero.rpm.data.api.request.UpdateProfileRequest
import com.obvero.rpm.data.api.request.UserLoginRequest
import com.obvero.rpm.data.api.request.VerifyOtpRequest
import com.obvero.rpm.data.api.response.BYODDeviceModel
import com.obvero.rpm.data.api.response.BaseResponse
import com.obvero.rpm.data.api.response.CalibrationResponse
import com.obvero.rpm.data.api.response.CalibrationSpo2Config
import com.obvero.rpm.data.api.response.CompanyDomain
import com.obvero.rpm.data.api.response.ConnectedAccountResponse
import com.obvero.rpm.data.api.response.ConsentResponse
import com.obvero.rpm.data.api.response.ForgotPasswordResponse
import com.obvero.rpm.data.api.response.LoginResponse
import com.obvero.rpm.data.api.response.MqttConfig
import com.obvero.rpm.data.api.response.RegisterDeviceResponse
import com.obvero.rpm.data.api.response.RequestLoginOtpModel
import com.obvero.rpm.data.api.response.RequestOTPCode
import com.obvero.rpm.data.api.response.RequestOtpResponse
import com.obvero.rpm.data.api.response.ResponseLoginOtp
import com.obvero.rpm.data.api.response.ResponseOTPCode
import com.obvero.rpm.data.api.response.UserProfile

import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList

import kotlinx.coroutines.Deferred

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RemoteUserEndpoint {

    @GET("v1/user/profile")
    fun profile(): Observable<UserProfile>

    @GET("v1/forgot-password/{opt}")
    fun verifyToken(@Path("opt") otp: String?): Observable<ForgotPasswordResponse>

    @GET("v1/pending-consent")
    fun getPendingConsents(): Observable<ArrayList<ConsentResponse>>

    @GET("v1/company/autocomplete")
    fun getCompanyDomainList(): Observable<ArrayList<CompanyDomain>>

    @GET("v1/connected-account")
    fun getConnectedAccount(): Observable<ConnectedAccountResponse>

    /**
     * A null username or emailOrPhone is left out of the query string rather than sent empty.
     */
    @GET("v1/forgot-password")
    @Headers("Referer: https://portal.example")
    fun forgotPassword(
        @Query("username") username: String?,
        @Query("emailOrPhone") emailOrPhone: String?
    ): Observable<ForgotPasswordResponse>

    @GET("v1/configuration/mqtt")
    fun mqttConfig(): Single<MqttConfig>

    /**
     * requestOTP and requestOTPAsync hit the same path with the same body type. They differ only
     * in the reactive type and in whether the status code is visible through Response.
     */
    @POST("v1/request-otp")
    @Headers("Referer: https://portal.example")
    fun requestOTP(@Body payload: RequestOTPCode): Observable<Response<ResponseOTPCode>>

    @POST("v1/request-otp")
    @Headers("Referer: https://portal.example")
    fun requestOTPAsync(@Body payload: RequestOTPCode): Deferred<ResponseOTPCode>

    @POST("v2/request-otp")
    @Headers("Referer: https://portal.example")
    fun requestOtpV2(@Body payload: RequestOtpPayload): Observable<Response<RequestOtpResponse>>

    @POST("v1/activate-account-otp")
    @Headers("Referer: https://portal.example")
    fun activateAccount(@Body params: VerifyOtpRequest): Observable<Response<ResponseLoginOtp>>

    @POST("v1/set-password-otp")
    @Headers("Referer: https://portal.example")
    fun setPasswordOtp(@Body params: VerifyOtpRequest): Observable<Response<ResponseLoginOtp>>

    @POST("v1/change-password-otp")
    @Headers("Referer: https://portal.example")
    fun changePasswordOtp(@Body params: VerifyOtpRequest): Observable<Response<BaseResponse>>

    @POST("v2/login-otp")
    @Headers("Referer: https://portal.example")
    fun verifyOTPV2(@Body params: VerifyOtpRequest): Observable<Response<ResponseLoginOtp>>

    /**
     * Unlike the other one-time-code calls, this one sends no Referer header and returns the
     * parsed body directly.
     */
    @POST("v1/login-otp")
    fun requestLoginOtp(@Body params: RequestLoginOtpModel): Observable<ResponseLoginOtp>

    @POST("v1/login")
    fun login(@Body body: UserLoginRequest): Observable<Response<LoginResponse>>

    @POST("v1/device/template")
    fun getBYODDeviceTemplate(): Observable<ArrayList<BYODDeviceModel>>

    @POST("v1/patient/device")
    fun registerUserDevice(@Body payload: RegisterDeviceRequest?): Single<Response<RegisterDeviceResponse>>

    /**
     * Overloaded with the next method. This one resets the password using the token passed as
     * query s, while the other changes it through v1/change-password, and Kotlin picks between
     * them by argument types.
     */
    @PUT("v2/reset-password")
    fun updateUserPassword(
        @Query("s") token: String?,
        @Body payload: UpdatePasswordRequest?
    ): Observable<ForgotPasswordResponse>

    @PUT("v1/change-password")
    fun updateUserPassword(@Body payload: PasswordChangeRequest?): Observable<Response<ForgotPasswordResponse>>

    @PUT("v1/user/update-profile")
    fun updateUserProfile(@Body payload: UpdateProfileRequest?): Observable<Response<UserProfile>>

    @DELETE("v1/connected-account/{id}")
    fun removeConnectedAccount(@Path("id") id: String?): Single<BaseResponse>

    /**
     * The caller builds the whole multipart body, so its parts and content type come from the
     * MultipartBody passed in.
     */
    @POST("v1/holter/import")
    fun uploadHolterFile(@Body map: MultipartBody): Observable<BaseResponse>

    @POST("v1/ml-models/info")
    fun getCalibSpo2MLInfo(
        @Body calibMLInfo: Spo2CalibrationRequest
    ): Observable<CalibrationSpo2Config>

    /**
     * The body is sent as given, so the caller sets its media type. HTTP header names ignore case,
     * so "companyId" here and "companyid" in submitDmpData name the same header.
     */
    @POST("v1/patient/ppg2bp/calibration")
    fun calibrateSpo2(
        @Header("companyId") companyId: String,
        @Body calibrationResult: RequestBody
    ): Observable<CalibrationResponse>
}
