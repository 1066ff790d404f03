/*
 * Keeps at most one live subscription per key; map changes happen under the map's lock, while
 * dispose calls run after it is released.
 */
package com.obvero.rpm.ble.utils

import io.reactivex.disposables.Disposable

/**
 * Subscriptions kept by key (a transaction id or a MAC address). A key holds one subscription at
 * a time; replacing or removing it disposes the old one. A null key names no transaction, so
 * nothing is kept under it.
 */
class DisposableMap {
    private val disposables = HashMap<String, Disposable>()

    fun replaceSubscription(key: String?, disposable: Disposable) {
        if (key == null) return
        val old = synchronized(disposables) { disposables.put(key, disposable) }
        // Putting the same Disposable again under its key must not dispose it, hence the identity
        // check.
        if (old != null && old !== disposable) {
            old.dispose()
        }
    }

    /**
     * Returns true if a subscription was held under the key. The entry is taken out before it is
     * disposed, so a dispose callback that removes the same key again finds nothing.
     */
    fun removeSubscription(key: String?): Boolean {
        if (key == null) return false
        val disposable = synchronized(disposables) { disposables.remove(key) } ?: return false
        disposable.dispose()
        return true
    }

    fun removeAllSubscriptions() {
        // Entries are copied and cleared under the lock, then disposed outside it; a subscription
        // added meanwhile survives.
        val all = synchronized(disposables) {
            val copy = ArrayList(disposables.values)
            disposables.clear()
            copy
        }
        all.forEach { it.dispose() }
    }
}
