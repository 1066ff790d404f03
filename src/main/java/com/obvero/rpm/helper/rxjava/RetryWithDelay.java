/*
 * retryWhen feeds every upstream error into attempts. Returning a timer resubscribes after
 * retryDelayMillis, and returning an error ends the stream with it. A new instance starts counting
 * at zero.
 */
package com.obvero.rpm.helper.rxjava;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * The Single and Flowable counterpart of RetryWithDelay2, used with retryWhen: each error either
 * schedules a delayed resubscribe or ends the stream with that error.
 */
public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {
    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Kept per instance, as in RetryWithDelay2; maxRetries of 3 gives 2 retries.
     */
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    @Override
    public Publisher<?> apply(final Flowable<Throwable> attempts) {
        return attempts.flatMap(e -> {
            // retryCount becomes 1 and then 2 on the first two errors, both below 3, so each is
            // retried. The third error makes it 3, and that error is passed on.
            if (++retryCount < maxRetries) {
                return Flowable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
            }
            return Flowable.error(e);
        });
    }
}
