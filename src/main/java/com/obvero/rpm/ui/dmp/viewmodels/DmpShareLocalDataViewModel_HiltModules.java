/*
 * Registers DmpShareLocalDataViewModel with Hilt through two modules. BindsModule puts the view
 * model into a ViewModel map keyed by its fully qualified class name, and KeyModule adds that same
 * name to a set of strings.
 */
package com.obvero.rpm.ui.dmp.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DmpShareLocalDataViewModel_HiltModules {
  private DmpShareLocalDataViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.obvero.rpm.ui.dmp.viewmodels.DmpShareLocalDataViewModel")
    public abstract ViewModel binds(DmpShareLocalDataViewModel viewModel);
  }

  /**
   * A module providing the string key used in the map of {@code @HiltViewModel @Inject}
   * ViewModels.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string must stay identical to the @StringKey on binds; otherwise this set entry would
      // match no map key.
      return "com.obvero.rpm.ui.dmp.viewmodels.DmpShareLocalDataViewModel";
    }
  }
}
