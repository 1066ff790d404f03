/*
 * Drives the activation screens by collecting input into one shared RequestAuthScreensParams,
 * sending it as an OTP request and reporting the outcome through one-shot events. onNext reads
 * that params object. Its success path writes the session fields back into it, and its error path
 * may store the provider list there for getClinicName to read later. Between screens the params
 * can be flattened to JSON and rebuilt with createRequestAuthScreensParams and
 * restoreAuthScreensParams. The Next button state comes from the validator's per-field flags, and
 * pending requests are dropped when the view model is cleared.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.RequestAuthScreensParams
import com.obvero.rpm.data.api.request.RequestOtpPayload
import com.obvero.rpm.data.api.response.AdditionalProperties
import com.obvero.rpm.data.api.response.ApiError
import com.obvero.rpm.data.api.response.RequestOtpError
import com.obvero.rpm.data.api.response.RequestOtpResponse
import com.obvero.rpm.data.model.Resource
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.helper.PhoneNumberUtils
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.user_login.LoginResult
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
open class AuthenticateViewModel @Inject constructor(
    @ApplicationContext context: Context,
    val userAuth: UserAuth,
    val userEndpoint: RemoteUserEndpoint,
    var loginRepository: LoginRepository
) : ViewModel() {
    /**
     * The context is held weakly, but the validator is built from it once, at construction time.
     */
    val mContext = WeakReference(context)
    val validator = ValidateInputObservable(mContext.get()!!)
    /**
     * Must be set to the number of fields the current screen validates. The mapping in init reads
     * it on every emission, so setting it after construction still takes effect.
     */
    var numberValidateFieldRequire = 0
    var isNextEnable: LiveData<Boolean> = MutableLiveData(false)
    /**
     * Carries the matched error case together with the server's message, which may be null.
     */
    var errorType: SingleLiveEvent<Pair<ActivationErrorType, String?>> = SingleLiveEvent()

    val disposable = CompositeDisposable()

    /**
     * Fires once per successful OTP request, after the session fields have been copied into the
     * params.
     */
    var requestOtpSuccessResponse: SingleLiveEvent<RequestOtpResponse> = SingleLiveEvent()
    var requestAuthScreensParams = RequestAuthScreensParams()

    val loginResult = SingleLiveEvent<LoginResult>()
    val changePasswordCompleted = SingleLiveEvent<Boolean>()

    var apiError: SingleLiveEvent<ApiError> = SingleLiveEvent()
    var networkError: SingleLiveEvent<Throwable> = SingleLiveEvent()

    init {
        // Next is enabled only when the number of valid fields matches the required count
        isNextEnable = validator.validateStatus.map { input ->
            var count = 0
            input?.forEach {
                if (it) count++
            }
            // Example: flags [true, true, false] give a count of 2, so Next is enabled only when
            // numberValidateFieldRequire is 2. A null list always disables it.
            input != null && numberValidateFieldRequire == count
        }
    }

    open fun onNext() {
        // Requires phoneNumber to be set on the params beforehand, and converts it to E.164 before
        // sending.
        val resultPhoneNumber =  PhoneNumberUtils.getE164PhoneNumber(requestAuthScreensParams.phoneNumber!!)
        val request = RequestOtpPayload(
            resultPhoneNumber,
            requestAuthScreensParams.dob,
            requestAuthScreensParams.activity,
            requestAuthScreensParams.username,
            requestAuthScreensParams.givenName,
            requestAuthScreensParams.surName,
            requestAuthScreensParams.password,
            requestAuthScreensParams.companyId
        )

        // Only subscribeOn(Schedulers.io()) is applied, with no observeOn, so callbacks may run
        // off the main thread and every result is delivered with postValue. The subscription is
        // kept in disposable so clearTask can cancel it.
        disposable.add(
            loginRepository.requestOtpV2(request)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    when (it) {
                        is Resource.Success -> {
                            val response = it.data as RequestOtpResponse
                            requestAuthScreensParams.sessionId = response.sessionId
                            requestAuthScreensParams.expireTime = response.expireTime
                            // A missing resendTime keeps whatever value the params already held.
                            response.resendTime?.let { time ->
                                requestAuthScreensParams.resendTime = time
                            }
                            // Posted after the session fields are stored, so observers that read
                            // the params see the new values.
                            requestOtpSuccessResponse.postValue(response)
                        }

                        is Resource.DataError -> {
                            // A data error without a body posts no event at all, and Loading
                            // results are ignored as well.
                            if (it.errorBody != null) {
                                val errorBody = it.errorBody!!
                                val additionalProperties = (it.errorBody as RequestOtpError).additionalProperties
                                // When the server lists companies, the whole additional-properties
                                // object is kept as JSON in healthCareProviderList so
                                // getClinicName can later pick a display name from it.
                                if (additionalProperties?.companies != null) {
                                    requestAuthScreensParams.healthCareProviderList =
                                        Gson().toJson(
                                            additionalProperties,
                                            AdditionalProperties::class.java
                                        )
                                }
                                // Compares the body's type string with each case's value. For
                                // example, "authN-002" posts (AuthN002, message).
                                when (errorBody.type) {
                                    ActivationErrorType.AuthN000.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN000,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    ActivationErrorType.AuthN001.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN001,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    ActivationErrorType.AuthN002.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN002,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    ActivationErrorType.AuthN003.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN003,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    ActivationErrorType.AuthN004.value -> {
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN004,
                                                errorBody.message
                                            )
                                        )
                                    }

                                    else -> {
                                        // Any unrecognised type falls back to AuthN005, which is
                                        // the same case used for "unexpected-error".
                                        errorType.postValue(
                                            Pair(
                                                ActivationErrorType.AuthN005,
                                                errorBody.message
                                            )
                                        )
                                    }
                                }
                            }
                        }

                        is Resource.Loading -> {
                        }
                    }
                }, {
                    // Errors raised by the stream itself are reported here, not through errorType
                    // or apiError.
                    networkError.postValue(it)
                })
        )
    }

    fun smsParser(smsString: String): String? {
        // Returns the first run of six consecutive digits anywhere in the text, because the
        // group's empty alternative lets the match start mid-string. For example, "Code 1234567"
        // yields "123456", and text with no six digits in a row yields null.
        val pattern = Pattern.compile("(|^)\\d{6}")
        val matcher = pattern.matcher(smsString)
        return if (matcher.find()) {
            matcher.group(0)
        } else null
    }

    fun getDOB(): String? {
        return validator.getDob()
    }

    /**
     * Serialises the whole params object so that a later screen can rebuild it with
     * restoreAuthScreensParams.
     */
    fun createRequestAuthScreensParams(): String{
        return Gson().toJson(requestAuthScreensParams, RequestAuthScreensParams::class.java)
    }

    fun restoreAuthScreensParams(rawData: String){
        // Replaces the params object rather than merging into it, so any fields set before the
        // restore are discarded.
        requestAuthScreensParams = Gson().fromJson(rawData, RequestAuthScreensParams::class.java)
    }

    override fun onCleared() {
        super.onCleared()
        // Ensures that no request callback outlives the view model.
        clearTask()
    }

    fun getClinicName(): String?{
        Timber.i("get clinic name: s")
        val companyList = Gson().fromJson(requestAuthScreensParams.healthCareProviderList, AdditionalProperties::class.java)
            ?: return ""
        if (companyList.companies == null) return ""
        // With one company, its name is used whatever companyId holds. With several, the entry
        // whose companyId matches is used, or an empty string if none matches.
        return if(companyList.companies!!.size == 1){
            companyList.companies!![0].displayName
        }else {
            val companyItems = companyList.companies!!
            companyItems.find { item -> item.companyId ==  requestAuthScreensParams.companyId}?.let { companyItem -> companyItem.displayName } ?: ""
        }
    }

    fun clearTask(){
        // Cancels in-flight requests without disposing the container, so onNext can still add new
        // subscriptions afterwards.
        disposable.clear()
    }

}
