/*
 * Installs a single process-wide RxJava error handler for errors that reach no subscriber. config
 * sorts them by type: it drops BLE library errors, unwraps the RxJava wrapper, ignores I/O and
 * interrupt errors, sends programming errors to the thread's uncaught exception handler and logs
 * the rest. configDebug instead makes every error except BLE ones fatal. RxJavaPlugins holds one
 * handler, so whichever method runs last wins.
 */
package com.obvero.rpm.helper.rxjava;

import com.polidea.rxandroidble2.exceptions.BleException;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.Objects;

import timber.log.Timber;

public class RXJava2ExceptionHandler {

    /**
     * Throwing here means the class can never be instantiated, even through reflection; it is used
     * only through its static methods.
     */
    private RXJava2ExceptionHandler() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Does some general exception handling
     */
    public static void config() {
        RxJavaPlugins.setErrorHandler(e -> {
            boolean isUndeliverable = e instanceof UndeliverableException;
            boolean isBleException = e.getCause() instanceof BleException;

            if (isUndeliverable && isBleException) {
                // An internal exception has been thrown by RxAndroidBle library, ignoring
                return;
            }

            // After this step the checks below test the underlying cause, not the wrapper.
            if (isUndeliverable) {
                // Discard the RxJava wrapper exception
                e = e.getCause();
            }

            if (e instanceof IOException) {
                return;
            }
            if (e instanceof InterruptedException) {
                return;
            }
            // These types are passed to the current thread's uncaught exception handler, just as
            // if they had been thrown there.
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                Objects.requireNonNull(Thread.currentThread().getUncaughtExceptionHandler())
                        .uncaughtException(Thread.currentThread(), e);
                return;
            }
            if (e instanceof IllegalStateException) {
                Objects.requireNonNull(Thread.currentThread().getUncaughtExceptionHandler())
                        .uncaughtException(Thread.currentThread(), e);
                return;
            }
            Timber.w("Undeliverable exception received, not sure what to do msg=%s", e.getMessage());
        });
    }

    public static void configDebug() {
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException && e.getCause() instanceof BleException) {
                // Ignore this exception.
            } else {
                // Wrapping in Error makes the failure surface at once during development instead
                // of being swallowed.
                throw new Error(e);
            }
        });
    }
}
