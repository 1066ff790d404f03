/*
 * Lets the worker framework build a BackgroundSyncWorker from the per-run Context and
 * WorkerParameters by forwarding both to BackgroundSyncWorker_Factory, which supplies the injected
 * dependencies.
 */
package com.obvero.rpm.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class BackgroundSyncWorker_AssistedFactory_Impl implements BackgroundSyncWorker_AssistedFactory {
  private final BackgroundSyncWorker_Factory delegateFactory;

  BackgroundSyncWorker_AssistedFactory_Impl(BackgroundSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BackgroundSyncWorker create(Context context, WorkerParameters parameters) {
    // Each call produces a new worker; the adapter keeps no state other than its delegate.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<BackgroundSyncWorker_AssistedFactory> create(
      BackgroundSyncWorker_Factory delegateFactory) {
    // The returned provider always yields this one adapter instance, however often it is asked.
    return InstanceFactory.create(new BackgroundSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
