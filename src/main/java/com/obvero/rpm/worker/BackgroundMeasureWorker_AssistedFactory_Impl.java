/*
 * Adapts BackgroundMeasureWorker_Factory to the assisted-factory interface, so a worker can be
 * built from the Context and WorkerParameters known only at run time, while the remaining
 * dependencies come from the delegate's providers.
 */
package com.obvero.rpm.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BackgroundMeasureWorker_AssistedFactory_Impl implements BackgroundMeasureWorker_AssistedFactory {
  private final BackgroundMeasureWorker_Factory delegateFactory;

  BackgroundMeasureWorker_AssistedFactory_Impl(BackgroundMeasureWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BackgroundMeasureWorker create(Context context, WorkerParameters parameters) {
    // Passes both runtime arguments through unchanged; the delegate fetches every other dependency
    // from its providers on each call.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<BackgroundMeasureWorker_AssistedFactory> create(
      BackgroundMeasureWorker_Factory delegateFactory) {
    // InstanceFactory wraps one adapter object, so the returned provider hands out that same
    // object on every get().
    return InstanceFactory.create(new BackgroundMeasureWorker_AssistedFactory_Impl(delegateFactory));
  }
}
