/*
 * Supplies the home screen with its list of enabled features and a one-shot signal for when the
 * user has no active devices. At construction the list is read from a bundled JSON file, mapped to
 * FEATURE values and posted to featuresLiveData. checkEmptyDevice must be called separately: it
 * queries the repository on the io scheduler and posts only true, never false.
 */
package com.obvero.rpm.ui.home

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.MockResponseFileReader
import com.obvero.rpm.helper.SingleLiveEvent
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: HealthDeviceRepository
) : ViewModel() {

    val featuresLiveData = MutableLiveData<List<FEATURE>>()
    val isEmptyDeviceLive = SingleLiveEvent<Boolean>()

    val disposables = CompositeDisposable()

    init {
        // Define the features to display
        featuresLiveData.postValue(homeItems())
    }

    /**
     * Check if the user has any active devices; posts true to [isEmptyDeviceLive] when there are none
     */
    fun checkEmptyDevice() {
        val disposable = repository.getActiveDevices()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { devices ->
                    if (devices?.isNotEmpty() != true) {
                        isEmptyDeviceLive.postValue(true)
                    }
                },
                { err -> Timber.e(err) }
            )
        disposables.add(disposable)
    }

    private fun homeItems(): List<FEATURE> {
        val json = MockResponseFileReader("feature_home_items.json").content
        val type = object : TypeToken<ArrayList<FeatureItem>>() {}.type
        val list: ArrayList<FeatureItem> = GsonProvider.get().fromJson(json, type)

        val resultList = ArrayList<FEATURE>()
        list.forEach {
            // Ids with no matching FEATURE are dropped, as are disabled features, and the JSON
            // order is kept: ids for features A, unknown, B yield [A, B].
            FEATURE.fromCode(it.id)?.let { feature ->
                if (feature.enabled) {
                    resultList.add(feature)
                }
            }
        }
        return resultList
    }

}
