/*
 * Exposes KeyModule.provide() as a Factory<String>. Both get() and the static provide return the
 * key string, after a check that throws if the string is null.
 */
package com.obvero.rpm.ui.dmp.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DmpShareLocalDataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DmpShareLocalDataViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DmpShareLocalDataViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating the single shared factory until create() first touches it.
     * JVM class initialization runs only once, so the instance is created once.
     */
    private static final DmpShareLocalDataViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DmpShareLocalDataViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
