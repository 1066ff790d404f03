/*
 * Registers ReminderViewModel through two Dagger modules. BindsModule puts the view model into a
 * multibound map of ViewModel entries keyed by its fully qualified class name. KeyModule adds that
 * identical name to a multibound string set.
 */
package com.obvero.rpm.ui.reminder;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ReminderViewModel_HiltModules {
  private ReminderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.obvero.rpm.ui.reminder.ReminderViewModel")
    public abstract ViewModel binds(ReminderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.obvero.rpm.ui.reminder.ReminderViewModel";
    }
  }
}
