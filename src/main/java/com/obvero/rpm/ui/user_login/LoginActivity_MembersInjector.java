/*
 * Fills the fields of a LoginActivity from three Dagger providers. injectMembers first sets the
 * starter and userAuth fields through the base-class injectors, then sets this class's own
 * sharedPrefs field. Each provider is asked for its value only at the moment of injection.
 */
package com.obvero.rpm.ui.user_login;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.services.Starter;
import com.obvero.rpm.ui.base.BaseActivity_MembersInjector;
import com.obvero.rpm.ui.base.BaseAuthActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  // Providers are kept unresolved and called only inside injectMembers, so the binding's scope
  // decides whether separate injections share one instance.
  private final Provider<Starter> starterProvider;

  private final Provider<UserAuth> userAuthProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  public LoginActivity_MembersInjector(Provider<Starter> starterProvider,
      Provider<UserAuth> userAuthProvider, Provider<SharedPrefs> sharedPrefsProvider) {
    this.starterProvider = starterProvider;
    this.userAuthProvider = userAuthProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<Starter> starterProvider,
      Provider<UserAuth> userAuthProvider, Provider<SharedPrefs> sharedPrefsProvider) {
    return new LoginActivity_MembersInjector(starterProvider, userAuthProvider, sharedPrefsProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Superclass fields are filled before the subclass's own field, and each helper writes its
    // value straight into the instance.
    BaseActivity_MembersInjector.injectStarter(instance, starterProvider.get());
    BaseAuthActivity_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
  }

  // Static so other injectors can set this field directly; the value is assigned as given, with no
  // null check.
  public static void injectSharedPrefs(LoginActivity instance, SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }
}
