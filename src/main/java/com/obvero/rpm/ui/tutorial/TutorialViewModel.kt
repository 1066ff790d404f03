/*
 * Supplies the token the tutorial page needs, plus the user and tutorial auth helpers the fragment
 * reads directly. loadTutorialToken posts a stored token straight away, posts an empty string for
 * a logged-out user, and otherwise fetches the token from the repository on the io scheduler. A
 * fetched token is stored, then posted. A null response or a failure is posted to error instead.
 */
package com.obvero.rpm.ui.tutorial

import dagger.hilt.android.lifecycle.HiltViewModel
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.repository.RemoteVersionRepository
import com.obvero.rpm.exceptions.InternalServerException
import com.obvero.rpm.helper.TutorialAuth
import com.obvero.rpm.helper.UserAuth
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class TutorialViewModel @Inject constructor(
     var userAuth: UserAuth,
     var tutorialAuth: TutorialAuth,
     var remoteVersionRepository: RemoteVersionRepository
) : ViewModel() {

    /**
     * Each fetch subscription is added here.
     */
    var disposables = CompositeDisposable()

    val tutorialToken = MutableLiveData<String>()

    val error = MutableLiveData<Throwable>()

    fun loadTutorialToken() {
        // A stored token is checked first, so it is posted even when the user is not logged in.
        if (!TextUtils.isEmpty(tutorialAuth.token)) {
            Timber.i("loadTutorialToken Tutorial Token is already stored")
            tutorialToken.postValue(tutorialAuth.token)
            return
        } else if (!userAuth.isUserLogin) {
            // The empty value still fires observers, which lets the page load without
            // authorization.
            tutorialToken.postValue("")
            return
        }

        val disposable: Disposable = remoteVersionRepository
            .getTutorialToken()
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                Timber.i("Tutorial Token received: " + (response?.token != null))
                if(response != null) {
                    tutorialAuth.storeTutorialToken(response.token)
                    // Posts the value read back from tutorialAuth after storing it, not
                    // response.token directly.
                    tutorialToken.postValue(tutorialAuth.token)
                } else {
                    // A null response is reported as an InternalServerException rather than being
                    // dropped.
                    error.postValue(InternalServerException(Throwable("internal_server_error")))
                }
            }, { throwable: Throwable? ->
                error.postValue(throwable)
            })
        disposables.add(disposable)
    }
}
