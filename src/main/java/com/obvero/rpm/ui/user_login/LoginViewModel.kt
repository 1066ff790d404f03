/*
 * Backs the login screen by validating input, running login and company domain requests through
 * RxJava, and publishing their outcomes as LiveData. Each input change through loginDataChanged
 * also starts a domain list fetch while that list is empty, guarded so only one fetch runs at a
 * time. Login and domain failures both go through parseThrowable and end up in loginResult as an
 * error resource or a message. All subscriptions go into one CompositeDisposable that handleClear
 * empties.
 */
package com.obvero.rpm.ui.user_login

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.CompanyDomain
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.data.repository.RemoteUserRepository
import com.obvero.rpm.helper.NetworkConnectionInterceptor
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.UnknownHostException
import java.util.ArrayList
import javax.inject.Inject

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val userAuth: UserAuth,
    private val remoteUserRepository: RemoteUserRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {

    val requestError = SingleLiveEvent<Pair<String, String>>()

    private val mutableLoginFormState = MutableLiveData<LoginFormState>()
    val loginFormState: LiveData<LoginFormState> get() = mutableLoginFormState

    private val mutableLoginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> get() = mutableLoginResult

    var userAndPassCache: MutableLiveData<Pair<String, String>> = MutableLiveData()

    var disposables: CompositeDisposable = CompositeDisposable()

    val companyDomainLiveData: MutableLiveData<List<CompanyDomain>> =
        MutableLiveData(ArrayList())
    private var isFetchingDomain = false

    private fun fetchDomainData() {
        // The flag is reset in both callbacks, so a failed fetch can be retried on the next input
        // change.
        if (isFetchingDomain) return
        isFetchingDomain = true

        disposables.add(
            remoteUserRepository.getCompanyDomainList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    isFetchingDomain = false
                    // Results are delivered on the main thread; postValue is safe here too.
                    companyDomainLiveData.postValue(data)
                }, {
                    parseThrowable(it)
                    isFetchingDomain = false
                })
        )
    }

    /**
     * Reads the cached identity off the main thread and publishes it with null parts replaced by
     * empty strings.
     */
    fun loadCachedIdentity() {
        disposables.add(
            Single.just(1).subscribeOn(Schedulers.computation())
                .map { userAuth.getCacheUserIdentity() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (usr, pwd) ->
                    userAndPassCache.postValue(Pair(usr ?: "", pwd ?: ""))
                }
        )
    }

    fun login(username: String?, password: String?) {
        disposables.add(
            loginRepository.login(username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only successes are wrapped here; failures become a LoginResult through
                    // parseThrowable.
                    mutableLoginResult.value = LoginResult(it)
                }, {
                    parseThrowable(it)
                })
        )
    }

    /**
     * Connectivity failures map to the no_internet string resource; any other failure keeps its
     * own message, which may be null.
     */
    private fun parseThrowable(throwable: Throwable) = when (throwable) {
        is NetworkConnectionInterceptor.NoConnectivityException, is UnknownHostException ->
            mutableLoginResult.value = LoginResult(R.string.no_internet)
        else -> mutableLoginResult.value = LoginResult(throwable.message)
    }

    fun loginDataChanged(username: String?, password: String?) {
        // Load the company domain list if it has not been loaded yet
        companyDomainLiveData.value?.let {
            // An empty list, including one returned by the server, triggers another fetch on each
            // change.
            if (it.isEmpty()) fetchDomainData()
        } ?: fetchDomainData()

        // Only the first failing check is reported, so a bad username hides any password error.
        if (!isUserNameValid(username)) {
            mutableLoginFormState.value = LoginFormState(R.string.invalid_username, null)
        } else if (!isPasswordValid(password)) {
            mutableLoginFormState.value = LoginFormState(null, R.string.invalid_password)
        } else {
            mutableLoginFormState.value = LoginFormState(true)
        }
    }

    fun isUserNameValid(username: String?): Boolean {
        if (username == null) return false

        // Input containing @ must match the full email pattern; otherwise any name that is not
        // blank after trimming passes, so "  " fails and "jo" passes.
        return if (username.contains("@")) {
            Patterns.EMAIL_ADDRESS.matcher(username).matches()
        } else {
            username.trim { it <= ' ' }.isNotEmpty()
        }
    }

    // Password must be longer than 5 characters after trimming
    private fun isPasswordValid(password: String?): Boolean {
        // For example, "  abc12  " trims to 5 characters and fails, and null counts as length 0.
        return password?.trim { it <= ' ' }?.length ?: 0 > 5
    }

    fun handleClear() {
        // clear disposes the current subscriptions but leaves the composite usable for later
        // calls.
        disposables.clear()
    }
}
