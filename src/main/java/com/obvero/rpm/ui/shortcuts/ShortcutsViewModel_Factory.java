/*
 * Creates ShortcutsViewModel instances, which need no dependencies. get() builds a new view model
 * on every call, while create() returns one shared factory kept in a holder class that the JVM
 * initializes on first use.
 */
package com.obvero.rpm.ui.shortcuts;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShortcutsViewModel_Factory implements Factory<ShortcutsViewModel> {
  @Override
  public ShortcutsViewModel get() {
    return newInstance();
  }

  public static ShortcutsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShortcutsViewModel newInstance() {
    return new ShortcutsViewModel();
  }

  private static final class InstanceHolder {
    private static final ShortcutsViewModel_Factory INSTANCE = new ShortcutsViewModel_Factory();
  }
}
