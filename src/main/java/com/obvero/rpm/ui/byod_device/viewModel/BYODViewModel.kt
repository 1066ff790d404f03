/*
 * Loads BYOD device templates from the remote endpoint once, when the model is created. Results
 * and errors are delivered through separate LiveData fields. The subscription is kept in a
 * CompositeDisposable and disposed when the model is cleared.
 */
package com.obvero.rpm.ui.byod_device.viewModel

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.api.RemoteUserEndpoint
import com.obvero.rpm.data.api.response.BYODDeviceModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@HiltViewModel
class BYODViewModel @Inject constructor(val userEndpoint: RemoteUserEndpoint) : ViewModel() {

    val byodDeviceList = MutableLiveData<ArrayList<BYODDeviceModel>>()
    val compositeDisposable = CompositeDisposable()
    val connectError = MutableLiveData<Throwable>()

    init {
        getBYODDeviceList()
    }

    private fun getBYODDeviceList() {
        val disposable =
            userEndpoint.getBYODDeviceTemplate()
                .subscribeOn(Schedulers.io()).subscribe({

                    byodDeviceList.postValue(it)
                }, {
                    connectError.postValue(it)
                })
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops a pending request so that it cannot post to a cleared model.
        compositeDisposable.dispose()
    }


}
