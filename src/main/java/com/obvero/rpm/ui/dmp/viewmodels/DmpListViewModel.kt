/*
 * Loads the current user's DMP records from the repository on the io scheduler and publishes them
 * through dmpDatasLive, or posts the failure to error. A null or empty result still posts an empty
 * list.
 */
package com.obvero.rpm.ui.dmp.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvero.rpm.data.local.db.entity.DmpRecord
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.helper.UserAuth

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@HiltViewModel
class DmpListViewModel @Inject constructor(
  private val userAuth: UserAuth,
  private val dmpUserRepository: DmpUserRepository
) : ViewModel() {

  var disposables = CompositeDisposable()
  val error = MutableLiveData<Throwable>()
  val loading = MutableLiveData(false)

  val dmpDatasLive = MutableLiveData<ArrayList<DmpRecord>>()
  private val dmpDatas = ArrayList<DmpRecord>()

  fun loadDmp() {
    // The list cleared here is the same object posted to dmpDatasLive, so observers holding the
    // earlier value see it emptied.
    dmpDatas.clear()

    val disposable = dmpUserRepository.getAllDmp(userAuth.userId())
      .subscribeOn(Schedulers.io())
      .subscribe({
        if (!it.isNullOrEmpty()) {
          dmpDatas.addAll(it)
        }
        dmpDatasLive.postValue(dmpDatas)
      }, {
        error.postValue(it)
      })

    // Each call to loadDmp adds one more subscription. All of them are disposed only in onCleared.
    disposables.addAll(
      disposable
    )
  }

  override fun onCleared() {
    super.onCleared()
    disposables.clear()
  }
}
