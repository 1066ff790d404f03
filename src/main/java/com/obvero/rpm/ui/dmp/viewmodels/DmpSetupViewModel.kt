/*
 * Runs the DMP load-and-notification setup from DMPVersionControl for the current user id on the
 * IO scheduler and reports the outcome to the UI through LiveData. The loading flag is set when
 * the work is subscribed and cleared when it ends, a successful run posts to fetDmpSuccess, and a
 * failure posts the throwable to error. The subscription is kept in a composite so onCleared can
 * dispose it.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.helper.DMPVersionControl
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@HiltViewModel
class DmpSetupViewModel @Inject constructor(
    private val remoteDmpRepository: RemoteDmpRepository,
    private val dmpUserRepository: DmpUserRepository,
    private val sharedPref: SharedPrefs,
    private var localReminderRepo: LocalReminderRepository,
    private var userAuth: UserAuth
) :
    ViewModel() {

    var disposables = CompositeDisposable()
    val error = MutableLiveData<Throwable>()
    val loading = MutableLiveData<Boolean>(false)

    val fetDmpSuccess = SingleLiveEvent<Boolean>()

    fun fetchDmpSetting(context: Context) {
        // The callbacks can run on a background thread, so values are set with postValue.
        // doOnTerminate runs on both success and error, so loading returns to false either way.
        val disposable = DMPVersionControl.loadDmpAndSetupNotification(
            context,
            sharedPref,
            remoteDmpRepository,
            dmpUserRepository,
            localReminderRepo,
            userAuth.userId()
        ).subscribeOn(Schedulers.io())
            .doOnTerminate { loading.postValue(false) }
            .doOnSubscribe { loading.postValue(true) }
            .subscribe(
                {
                    fetDmpSuccess.postValue(true)
                },
                { err ->
                    error.postValue(err)
                })
        disposables.addAll(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops in-flight work from posting to LiveData once the ViewModel is gone.
        disposables.clear()
    }
}
