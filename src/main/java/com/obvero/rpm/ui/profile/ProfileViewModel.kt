/*
 * Holds the profile screen's state: login status, the user profile, device feature flags fixed at
 * construction, and one-shot loading, error and success events. The profile starts from the copy
 * cached by userAuth and is replaced once fetchUserInformation receives the remote profile, which
 * is cached again before it is posted. updateDmpData runs the DMP load and notification setup,
 * posting loading true before it starts and false when it ends. Every Rx subscription is added to
 * disposables.
 */
package com.obvero.rpm.ui.profile

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.response.UserProfile
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val remoteUserService: RemoteUserEndpoint,
    private val userAuth: UserAuth,
    appRepository: AppRepository,
    var sharedPrefs: SharedPrefs,
    var remoteDmpRepository: RemoteDmpRepository,
    var dmpUserRepository: DmpUserRepository,
    private val localReminderRepo: LocalReminderRepository
) : ViewModel() {
    /**
     * Set with value rather than postValue, so checkUserLogin must be called on the main thread.
     */
    val checkLogin = MutableLiveData<Boolean>()
    /**
     * Shared by the profile fetch and the DMP update, so an observer cannot tell which request
     * failed.
     */
    val errorLiveData = SingleLiveEvent<Throwable>()
    val loading = SingleLiveEvent<Boolean>()
    val fetDmpSuccess = SingleLiveEvent<Boolean>()

    /**
     * A var because init may swap in an instance that already holds the cached profile, so the
     * first observer gets it at once.
     */
    var userData: MutableLiveData<UserProfile> = MutableLiveData()
    var disposables = CompositeDisposable()

    val isSupportDMP = DeviceHelper.isSupportDMP()
    val isSupportPhoneLine = DeviceHelper.isSupportPhoneLine()
    val isSupportReminder = DeviceHelper.isSupportReminder()
    val isHubProduct = DeviceHelper.isHubProduct()

    init {
        // If no cached user exists, userData stays empty until fetchUserInformation posts a value.
        loadUserData()?.let {
            userData = MutableLiveData(it)
        }
    }

    fun checkUserLogin() {
        checkLogin.value = userAuth.isUserLogin()
    }

    fun handleLogOut(context: Context) {
        // The login session is cleared first, then the DMP data kept in sharedPrefs.
        userAuth.logout()

        DMPVersionControl.clearWhenLogout(context, sharedPrefs)
    }

    fun fetchUserInformation() {
        // There is no observeOn, so both callbacks run on an io thread; that is why they use
        // postValue.
        disposables.add(
            fetchUserInfoApi().subscribe(
                { userProfile ->
                    userData.postValue(userProfile)
                },
                { error ->
                    errorLiveData.postValue(error)
                }
            )
        )
    }

    fun fetchUserInfoApi(): Observable<UserProfile> {
        // The profile is cached inside map, so the cache is updated before any subscriber,
        // including userData, sees the value.
        return remoteUserService.profile().subscribeOn(Schedulers.io()).map { dataResponse ->
            userAuth.cacheUserProfile(dataResponse)
            dataResponse
        }
    }

    private fun loadUserData(): UserProfile? {
        return userAuth.user()
    }

    fun updateDmpData(context: Context) {
        val disposable = DMPVersionControl
            .loadDmpAndSetupNotification(
                context,
                sharedPrefs, remoteDmpRepository, dmpUserRepository,
                localReminderRepo = localReminderRepo,
                userAuth.userId()
            )
            .subscribeOn(Schedulers.io())
            .doOnTerminate { loading.postValue(false) }
            .doOnSubscribe { loading.postValue(true) }
            .subscribe(
                {
                    fetDmpSuccess.postValue(true)
                },
                {
                    errorLiveData.postValue(it)
                }
            )

        // A single disposable is added; it is cleared together with the profile fetch.
        disposables.addAll(disposable)
    }
}
