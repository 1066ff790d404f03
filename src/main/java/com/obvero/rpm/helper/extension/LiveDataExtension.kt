/*
 * LiveData helpers that re-emit a current value or merge two sources into one derived LiveData.
 */
package com.obvero.rpm.helper.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

object LiveDataExtension {

    fun <T> MutableLiveData<T>.notifyObserver() {
        // Setting the same value again makes observers run without any data change; setValue must
        // be called on the main thread.
        this.value = this.value
    }

    fun <T, K, R> LiveData<T>.combineWith(
        liveData: LiveData<K>,
        block: (T?, K?) -> R
    ): LiveData<R> {
        val result = MediatorLiveData<R>()
        // A change in either source recomputes from both latest values, so block gets null for a
        // source not yet set.
        result.addSource(this) {
            result.value = block(this.value, liveData.value)
        }
        result.addSource(liveData) {
            result.value = block(this.value, liveData.value)
        }
        return result
    }
}
