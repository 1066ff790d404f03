/*
 * Publishes the BLE client state only while observed: activation posts the current state and then
 * subscribes to state changes on an IO thread, and deactivation drops that subscription.
 */
package com.obvero.rpm.helper.bluetooth

import android.content.Context
import androidx.lifecycle.LiveData
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Signal the bluetooth stage when someone observes bluetooth stage change.
 */
class BluStateLiveData(val context: Context) : LiveData<RxBleClient.State>() {

    private val bleClient = RxBleClient.create(context)
    private val disposables = CompositeDisposable()

    override fun onActive() {
        super.onActive()
        notifyCurrentStage()
        listenForStageChange()
    }

    private fun listenForStageChange() {
        // Emissions arrive off the main thread, hence postValue; an error resubscribes up to three
        // times before being logged.
        val disposable = bleClient
            .observeStateChanges()
            .subscribeOn(Schedulers.io())
            .retry(3)
            .subscribe(
                { state -> postValue(state) },
                { Timber.w("can not observe bluetooth stage") }
            )
        disposables.add(disposable)
    }

    private fun notifyCurrentStage() {
        postValue(bleClient.state)
    }

    override fun onInactive() {
        // clear rather than dispose keeps the container usable, so the next activation can add a
        // fresh subscription.
        disposables.clear()
        super.onInactive()
    }

}
