/*
 * Produces the SharedPrefs binding by handing a Context from the injected provider to
 * PersistenceModule.sharedPrefsNewProvide. The factory caches nothing, so each get call delegates
 * again.
 */
package com.obvero.rpm.di;

import android.content.Context;

import com.obvero.rpm.data.local.prefs.SharedPrefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PersistenceModule_SharedPrefsNewProvideFactory implements Factory<SharedPrefs> {
  private final Provider<Context> contextProvider;

  public PersistenceModule_SharedPrefsNewProvideFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefs get() {
    return sharedPrefsNewProvide(contextProvider.get());
  }

  public static PersistenceModule_SharedPrefsNewProvideFactory create(
      Provider<Context> contextProvider) {
    return new PersistenceModule_SharedPrefsNewProvideFactory(contextProvider);
  }

  public static SharedPrefs sharedPrefsNewProvide(Context context) {
    // A null SharedPrefs from the module makes checkNotNullFromProvides throw here.
    return Preconditions.checkNotNullFromProvides(PersistenceModule.INSTANCE.sharedPrefsNewProvide(context));
  }
}
