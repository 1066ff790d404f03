/*
 * Turns a Single's success or failure into a Result value, so subscribers receive errors as normal
 * items.
 */
package com.obvero.rpm.helper.rxjava;

import com.obvero.rpm.data.model.Result;

import io.reactivex.Single;

public class RxHelper {

    public static <T> Single<Result<T>> wrapSingle(Single<T> single){
        return single.map(Result::response)
                .onErrorReturn(Result::error);
    }

    public static void ignoreHandler(byte[] any, Throwable throwable){
        // intentionally does nothing
    }

}
