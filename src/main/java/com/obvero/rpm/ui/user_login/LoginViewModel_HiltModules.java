/*
 * Registers LoginViewModel with Hilt's view-model lookup. BindsModule maps the view model under a
 * string key, and KeyModule adds that same string to a set of keys.
 */
package com.obvero.rpm.ui.user_login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the fully qualified class name, the same string KeyModule.provide returns.
     */
    @Binds
    @IntoMap
    @StringKey("com.obvero.rpm.ui.user_login.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.obvero.rpm.ui.user_login.LoginViewModel";
    }
  }
}
