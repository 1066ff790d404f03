/*
 * Turns one input item into a Single that yields its result.
 */
package com.obvero.rpm.helper.rxjava

import io.reactivex.Single

interface SingleItemHandler<In,Out> {
    fun processItem(item: In): Single<Out>
}
