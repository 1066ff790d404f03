/*
 * Base subscriber that requests one item at start and flags completion; subclasses must request
 * each following item themselves.
 */
package com.obvero.rpm.helper.rxjava

import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.atomic.AtomicBoolean

abstract class SerializeSubscriber<T>:DisposableSubscriber<T>() {
    override fun onStart() {
        request(1)
    }

    protected val isCompleted = AtomicBoolean(false)

    override fun onComplete() {
        isCompleted.set(true)
    }
}
