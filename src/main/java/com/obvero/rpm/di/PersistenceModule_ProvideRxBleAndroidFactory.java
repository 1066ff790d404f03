/*
 * Builds the RxBleClient binding from a Context by delegating to
 * PersistenceModule.provideRxBleAndroid. No client is held here; each get call goes back to the
 * module with a fresh provider lookup.
 */
package com.obvero.rpm.di;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_ProvideRxBleAndroidFactory implements Factory<RxBleClient> {
  private final Provider<Context> contextProvider;

  public PersistenceModule_ProvideRxBleAndroidFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RxBleClient get() {
    return provideRxBleAndroid(contextProvider.get());
  }

  public static PersistenceModule_ProvideRxBleAndroidFactory create(
      Provider<Context> contextProvider) {
    return new PersistenceModule_ProvideRxBleAndroidFactory(contextProvider);
  }

  public static RxBleClient provideRxBleAndroid(Context context) {
    // A null client from the module makes checkNotNullFromProvides throw here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.provideRxBleAndroid(context));
  }
}
