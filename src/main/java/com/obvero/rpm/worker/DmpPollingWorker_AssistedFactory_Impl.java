/*
 * Adapts DmpPollingWorker_Factory to its assisted-factory interface, pairing the runtime Context
 * and WorkerParameters with the dependencies the delegate resolves from its providers.
 */
package com.obvero.rpm.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DmpPollingWorker_AssistedFactory_Impl implements DmpPollingWorker_AssistedFactory {
  private final DmpPollingWorker_Factory delegateFactory;

  DmpPollingWorker_AssistedFactory_Impl(DmpPollingWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DmpPollingWorker create(Context context, WorkerParameters parameters) {
    // Each call yields a distinct worker built through the delegate.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<DmpPollingWorker_AssistedFactory> create(
      DmpPollingWorker_Factory delegateFactory) {
    // Wrapped in InstanceFactory, so one adapter serves every request for the assisted factory.
    return InstanceFactory.create(new DmpPollingWorker_AssistedFactory_Impl(delegateFactory));
  }
}
