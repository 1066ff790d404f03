/*
 * Fills the userAuth, sharedPrefs and localizedUnit fields of a BaseFragment with values taken
 * from three providers. injectMembers resolves each provider once per call and hands the value to
 * a public static setter. Subclass injectors such as BaseRemoteFragment_MembersInjector reuse
 * those setters without holding an instance of this class. The setters assign the fields directly,
 * so the fields must not be private in BaseFragment.
 */
package com.obvero.rpm.ui.base;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  public BaseFragment_MembersInjector(Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider) {
    this.userAuthProvider = userAuthProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.localizedUnitProvider = localizedUnitProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider) {
    return new BaseFragment_MembersInjector(userAuthProvider, sharedPrefsProvider, localizedUnitProvider);
  }

  // The three assignments are independent, so their order carries no meaning. A provider that
  // throws leaves the fields after it unset for this call.
  @Override
  public void injectMembers(BaseFragment instance) {
    injectUserAuth(instance, userAuthProvider.get());
    injectSharedPrefs(instance, sharedPrefsProvider.get());
    injectLocalizedUnit(instance, localizedUnitProvider.get());
  }

  public static void injectUserAuth(BaseFragment instance, UserAuth userAuth) {
    instance.userAuth = userAuth;
  }

  public static void injectSharedPrefs(BaseFragment instance, SharedPrefs sharedPrefs) {
    instance.sharedPrefs = sharedPrefs;
  }

  public static void injectLocalizedUnit(BaseFragment instance, LocalizedUnit localizedUnit) {
    instance.localizedUnit = localizedUnit;
  }
}
