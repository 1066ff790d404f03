/*
 * Receives each processed item, the end of the stream, or an error.
 */
package com.obvero.rpm.helper.rxjava

interface SingleItemCallback<T> {
    fun onComplete()
    fun onItem(item: T)
    fun onError(throwable: Throwable)
}
