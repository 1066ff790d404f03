/*
 * Adapts LocalAlarmWorker_Factory to its assisted-factory interface, so a LocalAlarmWorker can be
 * built from the Context and WorkerParameters supplied for each run.
 */
package com.obvero.rpm.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class LocalAlarmWorker_AssistedFactory_Impl implements LocalAlarmWorker_AssistedFactory {
  private final LocalAlarmWorker_Factory delegateFactory;

  LocalAlarmWorker_AssistedFactory_Impl(LocalAlarmWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LocalAlarmWorker create(Context context, WorkerParameters parameters) {
    // Forwards both runtime values; the delegate resolves the rest on every call.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<LocalAlarmWorker_AssistedFactory> create(
      LocalAlarmWorker_Factory delegateFactory) {
    // The provider returned here hands back this single adapter each time.
    return InstanceFactory.create(new LocalAlarmWorker_AssistedFactory_Impl(delegateFactory));
  }
}
