/*
 * Drives the one-time-code entry screen. It enables submit only for six-character input and sends
 * the code, with the session id and password, to the repository call chosen by the activity type
 * in requestAuthScreensParams. Each result is turned into a LiveData post. Server-side rejections
 * raise a failure counter that, together with remain, decides whether further submits are locked
 * out, and onNext clears that counter.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.ActivityType
import com.obvero.rpm.data.api.request.VerifyOtpRequest
import com.obvero.rpm.data.api.response.ApiError
import com.obvero.rpm.data.api.response.ResponseLoginOtp
import com.obvero.rpm.data.model.Resource
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.user_login.LoginResult

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@HiltViewModel
open class OtpInputViewModel @Inject constructor(
    @ApplicationContext context: Context,
    userAuth: UserAuth, userEndpoint: RemoteUserEndpoint,
    loginRepository: LoginRepository
) : AuthenticateViewModel(context, userAuth, userEndpoint, loginRepository) {


    companion object {
        /**
         * Failed-attempt limit that both verifyOtp and onError compare numberErrorOTPCount
         * against.
         */
        const val MAX_INPUT_OTP = 3
    }

    /**
     * Counts codes the server rejected; only onError raises it and onNext resets it to 0.
     */
    var numberErrorOTPCount: Int = 0
    /**
     * The lockout applies only while this is above zero, so at its default of 0 no number of
     * failures blocks submission.
     */
    var remain: Int = 0

    var isOtpSubmitEnable: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val isMaxSubmitError: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    /**
     * Defaults that hold until setupTime copies the values from requestAuthScreensParams.
     */
    var expireTime = 180
    var resendTime = 30

    val numberErrorOTPCountLiveData: MutableLiveData<Int> = MutableLiveData<Int>(0)

    /**
     * Must run after requestAuthScreensParams is filled in, otherwise expireTime and resendTime
     * keep 180 and 30.
     */
    fun setupTime() {
        expireTime = requestAuthScreensParams.expireTime
        resendTime = requestAuthScreensParams.resendTime
    }

    /**
     * Length counts characters, not digits: six spaces fail the blank check, but any six non-blank
     * characters such as "12ab56" enable submit.
     */
    fun userInputChanged(otpInput: String) {
        if (otpInput.isBlank()) {
            isOtpSubmitEnable.postValue(false)
        } else if (otpInput.length != 6) {
            isOtpSubmitEnable.postValue(false)
        } else {
            isOtpSubmitEnable.postValue(true)
        }
    }


    /**
     * Clears the failure count before the base class continues, so a later code starts with the
     * full number of attempts.
     */
    override fun onNext() {
        numberErrorOTPCount = 0
        super.onNext()
    }

    fun verifyOtp(otp: String) {
        // Repeats the lockout test from onError so that a submit after lockout, for example count
        // 3 with remain 1, is refused before any request is made.
        if (numberErrorOTPCount >= MAX_INPUT_OTP && remain > 0) {
            isMaxSubmitError.postValue(true)
            isOtpSubmitEnable.postValue(false)
            return
        }

        // sessionId must already be set, because the !! throws a NullPointerException otherwise.
        val verifyPayload =
            VerifyOtpRequest(requestAuthScreensParams.sessionId!!, otp, requestAuthScreensParams.password)
        // Activity types not listed make no request and post nothing.
        when (requestAuthScreensParams.activity) {
            ActivityType.AUTHENTICATE -> handleAuthenticateSubmit(verifyPayload)
            ActivityType.ACTIVATE -> handleActivateSubmit(verifyPayload)
            ActivityType.SET_PASSWORD -> handleSetPasswordSubmit(verifyPayload)
            ActivityType.CHANGE_PASSWORD -> handleChangePasswordSubmit(verifyPayload)
            else -> {}
        }
    }


    private fun handleChangePasswordSubmit(verifyPayload: VerifyOtpRequest) {

        // Runs on an io thread with no observeOn, so results go out through postValue. A DataError
        // counts as a failed code through onError, while a thrown error goes to networkError and
        // is not counted. Loading is ignored.
        val disposable = loginRepository.changePasswordByOTP(verifyPayload)
            .subscribeOn(Schedulers.io())
            .subscribe({ resource ->
                when (resource) {
                    is Resource.Success -> {

                        changePasswordCompleted.postValue(true)
                    }
                    is Resource.DataError -> {
                        onError(resource.errorBody)
                    }
                    is Resource.Loading -> {

                    }
                }
            }, { error ->
                networkError.postValue(error)
            })
        // Added to the inherited disposable container so it can be disposed together with the
        // other subscriptions.
        this.disposable.add(disposable)
    }

    private fun handleSetPasswordSubmit(verifyPayload: VerifyOtpRequest) {
        val disposable = loginRepository.setPasswordAndLogin(verifyPayload)
            .subscribeOn(Schedulers.io())
            .subscribe({ resource ->
                when (resource) {
                    is Resource.Success -> {
                        // The cast throws a ClassCastException if the repository returns data of
                        // another type; the activate and authenticate handlers do the same.
                        loginResult.postValue(LoginResult(resource.data as ResponseLoginOtp))
                    }
                    is Resource.DataError -> {
                        onError(resource.errorBody)
                    }
                    is Resource.Loading -> {

                    }
                }
            }, { error ->
                networkError.postValue(error)
            })
        this.disposable.add(disposable)
    }

    private fun handleActivateSubmit(verifyPayload: VerifyOtpRequest) {
        // Same flow as the set-password handler, but it calls activateAccountAndLoginOTP.
        val disposable = loginRepository.activateAccountAndLoginOTP(verifyPayload)
            .subscribeOn(Schedulers.io())
            .subscribe({ resource ->
                when (resource) {
                    is Resource.Success -> {
                        loginResult.postValue(LoginResult(resource.data as ResponseLoginOtp))
                    }
                    is Resource.DataError -> {
                        onError(resource.errorBody)
                    }
                    is Resource.Loading -> {

                    }
                }
            }, { error ->
                networkError.postValue(error)
            })
        this.disposable.add(disposable)
    }

    private fun handleAuthenticateSubmit(verifyPayload: VerifyOtpRequest) {
        // Same flow again, calling verifyAndLoginOTP.
        val disposable = loginRepository.verifyAndLoginOTP(verifyPayload)
            .subscribeOn(Schedulers.io())
            .subscribe({ resource ->
                when (resource) {
                    is Resource.Success -> {
                        loginResult.postValue(LoginResult(resource.data as ResponseLoginOtp))
                    }
                    is Resource.DataError -> {
                        onError(resource.errorBody)
                    }
                    is Resource.Loading -> {

                    }
                }
            }, { error ->
                networkError.postValue(error)
            })
        this.disposable.add(disposable)
    }


    fun onError(err: ApiError?) {

        // Pre-increment, so the raised value is posted: the third failure posts 3.
        numberErrorOTPCountLiveData.postValue(++numberErrorOTPCount)
        // At 3 failures with remain above 0, the max error is shown, submit is disabled and
        // apiError is not posted. Otherwise the max flag is cleared and the error is passed on.
        if (numberErrorOTPCount >= MAX_INPUT_OTP && remain > 0) {
            isMaxSubmitError.postValue(true)
            isOtpSubmitEnable.postValue(false)
            return
        } else {
            isMaxSubmitError.postValue(false)
            apiError.postValue(err)
        }
    }

}
