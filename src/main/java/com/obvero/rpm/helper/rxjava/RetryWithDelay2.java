package com.obvero.rpm.helper.rxjava;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Used with retryWhen: each error from the source either schedules a delayed resubscribe or ends
 * the stream with that error.
 */
public class RetryWithDelay2 implements Function<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * The count is kept per instance and never reset, so one instance shared across subscriptions
     * shares one retry budget.
     */
    private int retryCount;

    public RetryWithDelay2(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> attempts) {
        return attempts.flatMap(e -> {
            // The count goes up before the comparison, so maxRetries of 3 gives 2 retries; 0 or 1
            // gives none.
            if (++retryCount < maxRetries) {
                // When this Observable calls onNext, the original Observable will be retried (i.e. re-subscribed).
                return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
            }

            // Max retries hit. Just pass the error along.
            return Observable.error(e);
        });
    }
}
