/*
 * Forwards a forgot-password request to the remote user repository as an Observable, and holds a
 * LiveData of user-name error resource ids for a screen to observe.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.api.response.ForgotPasswordResponse
import com.obvero.rpm.data.repository.RemoteUserRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    protected var remoteUserRepository: RemoteUserRepository
) : ViewModel() {
    var userNameError: MutableLiveData<Int> = MutableLiveData()
    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setUserNameError(msg: Int) {
        userNameError.value = msg
    }

    fun forgotPassword(
        userName: String,
        emailOrPhone: String?
    ): Observable<ForgotPasswordResponse> {
        // Only subscribeOn is applied here, so the caller chooses the observing thread and
        // subscribes.
        return remoteUserRepository.forgotPassword(
            userName,
            emailOrPhone
        )
            .subscribeOn(Schedulers.io())
    }
}
