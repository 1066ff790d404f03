/*
 * Backs the advanced login screen by checking the typed username and password into a form state,
 * whose validity drives isNextEnable. The first input change while the domain list is empty also
 * starts a fetch of the company domain list. loadCachedIdentity posts any stored credentials, and
 * login runs through LoginRepository and posts either a result or a failure. Every Rx subscription
 * goes into one CompositeDisposable, which clearTask or onCleared empties.
 */
package com.obvero.rpm.ui.user_login.advanced

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.obvero.rpm.R
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.request.RequestAuthScreensParams
import com.obvero.rpm.data.api.response.CompanyDomain
import com.obvero.rpm.data.enums.ViewState
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.data.repository.RemoteUserRepository
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.authenticate.viewModel.ValidateInputObservable
import com.obvero.rpm.ui.user_login.LoginFormState
import com.obvero.rpm.ui.user_login.LoginResult

import dagger.hilt.android.qualifiers.ApplicationContext

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import javax.inject.Inject

import timber.log.Timber

@HiltViewModel
class LoginAdvancedViewModel @Inject constructor(
    @ApplicationContext context: Context,
    val userAuth: UserAuth,
    val remoteUserRepository: RemoteUserRepository,
    val userEndpoint: RemoteUserEndpoint,
    var loginRepository: LoginRepository,
) : ViewModel() {
    val mContext = WeakReference(context)
    /**
     * Carries failures from both the domain fetch and the login call.
     */
    val viewState = SingleLiveEvent<ViewState>()
    val disposable = CompositeDisposable()
    /**
     * The weak reference is dereferenced with !! right at construction, so the injected context
     * must still be reachable while the view model is being built.
     */
    val validator = ValidateInputObservable(mContext.get()!!)
    var requestAuthScreensParams = RequestAuthScreensParams()

    private val loginFormState = MutableLiveData<LoginFormState>()
    val loginResult = MutableLiveData<LoginResult>()
    var userAndPassCache = MutableLiveData<Pair<String, String>>()
    val companyDomainLiveData = MutableLiveData<List<CompanyDomain>>(arrayListOf())
    /**
     * True only after a form state passes both the username and password checks.
     */
    public val isNextEnable: LiveData<Boolean> = loginFormState.map {
        it.isDataValid
    }
    /**
     * Stops repeated keystrokes from starting overlapping domain requests; it is reset on success,
     * on error, or by clearTask.
     */
    private var isFetchingDomain = false
    private fun fetchDomainData() {
        if (isFetchingDomain) return
        isFetchingDomain = true
        disposable.add(
            remoteUserRepository.getCompanyDomainList()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    isFetchingDomain = false
                    companyDomainLiveData.postValue(it)
                }, {
                    viewState.postValue(ViewState.Failure(it))
                    isFetchingDomain = false
                })
        )
    }

    fun loadCachedIdentity() {

        disposable.add(
            Single.fromCallable { userAuth.getCacheUserIdentity() }
                .subscribeOn(Schedulers.computation())
                .subscribe { it ->
                    var (userCache, passCache) = it
                    // Null cached values become empty strings, so observers always receive two
                    // non-null strings.
                    userAndPassCache.postValue(Pair(userCache ?: "", passCache ?: ""))
                }
        )
    }

    fun loginDataChanged(username: String?, password: String?) {
        // The list starts empty, so the first call fetches; an empty response makes the next input
        // change fetch again.
        if (companyDomainLiveData.value.isNullOrEmpty()) {
            fetchDomainData()
        }
        // The username is checked first, so when both fields are wrong only the username error is
        // shown. Example: ("bob", "abc") gives passwordError, because "abc" has 3 characters, not
        // more than 5.
        val value = when {
            !isUserNameValid(username) -> LoginFormState(
                usernameError = R.string.invalid_username
            )
            !isPasswordValid(password) -> LoginFormState(passwordError = R.string.invalid_password)
            else -> LoginFormState(isDataValid = true)
        }
        loginFormState.postValue(value!!)
    }

    fun login(username: String, password: String) {
        disposable.add(
            loginRepository.login(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loginResult.postValue(LoginResult(it))
                }, {
                    Timber.e(it, "login failed!")
                    viewState.postValue(ViewState.Failure(it))
                })
        )
    }

    // An e-mail address when it contains '@', otherwise any non-blank name
    private fun isUserNameValid(username: String?): Boolean {
        if (username == null) {
            return false
        }
        return if (username.contains("@")) {
            Patterns.EMAIL_ADDRESS.matcher(username).matches()
        } else {
            username.trim().isNotEmpty()
        }
    }

    // More than five characters after trimming
    private fun isPasswordValid(password: String?): Boolean {
        // Elvis binds tighter than >, so a null password counts as length 0 and fails. Example: "
        // abc12 " trims to 5 characters and fails, while "abcdef" has 6 and passes.
        return password?.trim()?.length ?: 0 > 5
    }

    fun clearTask() {
        // Clearing drops an in-flight fetch, and then neither callback runs to reset the flag, so
        // it is reset here.
        disposable.clear()
        isFetchingDomain = false
    }

    override fun onCleared() {
        // Disposes pending requests when the view model is destroyed.
        disposable.clear()
        super.onCleared()
    }
}
