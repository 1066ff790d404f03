/*
 * Loads the shortcut feature list once from a bundled JSON file, then narrows it by a
 * case-insensitive search over each feature's value and its localized name. Filtering runs on an
 * io thread, replaces currentFeatures under a lock and publishes the result through
 * featuresLiveData with postValue. Subscriptions collect in disposable, which is cleared along
 * with the ViewModel.
 */
package com.obvero.rpm.ui.shortcuts

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.MockResponseFileReader
import com.obvero.rpm.ui.home.FEATURE
import com.obvero.rpm.ui.home.FeatureItem
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import javax.inject.Inject
import timber.log.Timber

@HiltViewModel
class ShortcutsViewModel @Inject constructor() : ViewModel() {
    val featuresLiveData = MutableLiveData<ArrayList<FEATURE>>()
    private val allFeatures = arrayListOf<FEATURE>()
    private val currentFeatures = ArrayList<FEATURE>()
    var currentFilter: String = ""
    val disposable = CompositeDisposable()

    init {
        val wData = wizardItems()
        allFeatures.clear()
        currentFeatures.clear()
        allFeatures.addAll(wData)
        currentFeatures.addAll(wData)
        // A copy is posted so observers never hold currentFeatures itself, which later filter
        // calls clear and refill.
        featuresLiveData.postValue(ArrayList(currentFeatures))
    }

    fun filter(context: Context, text: String?) {
        // Null text never returns early here because null never equals a string, so it resets the
        // filter to "", which every feature contains, restoring the full list.
        if (text?.uppercase() == currentFilter.uppercase()) return
        currentFilter = ""
        text?.let { currentFilter = it.uppercase() }
        // Captured so the background lambda keeps this call's query even if a later call changes
        // currentFilter.
        val query = currentFilter
        // Single.just(1) only carries the map block onto Schedulers.io(); the emitted value is
        // ignored.
        val subscribe = Single.just(1).subscribeOn(Schedulers.io()).map { pos ->
            val filtered = ArrayList<FEATURE>()
            allFeatures.forEach {
                var sub = it.value.uppercase().contains(query)
                if (!sub) {
                    sub = context.getString(it.nameSrc).uppercase().contains(query)
                }
                if (sub) {
                    filtered.add(it)
                }
            }
            // Overlapping filter calls can run on separate io threads, so the swap of
            // currentFeatures is locked.
            synchronized(currentFeatures) {
                currentFeatures.clear()
                currentFeatures.addAll(filtered)
            }
            featuresLiveData.postValue(filtered)
            pos
        }.subscribe({ _ ->
        }, {
            Timber.e(it)
        })
        disposable.add(subscribe)
    }

    /**
     * The TypeToken keeps the generic list type for Gson; ids that FEATURE.fromCode cannot
     * resolve, and disabled features, are dropped.
     */
    private fun wizardItems(): ArrayList<FEATURE> {
        val configJson = MockResponseFileReader("feature_shortcuts_items.json").content
        val listType = object : TypeToken<ArrayList<FeatureItem>>() {}.type
        val list = GsonProvider.get().fromJson<ArrayList<FeatureItem>>(configJson, listType)
        val configs = ArrayList<FEATURE>()
        list.forEach {
            val feature = FEATURE.fromCode(it.id)
            if (feature != null && feature.enabled) {
                configs.add(feature)
            }
        }
        return configs
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
