/*
 * Injects the three BaseFragment fields plus remoteUserRepository into a BaseRemoteFragment. For
 * the inherited fields, injectMembers calls BaseFragment_MembersInjector's static setters, then
 * calls its own setter for the repository. Any change to how the base fields are injected
 * therefore reaches this class through those shared setters. Each provider is read once per
 * injectMembers call.
 */
package com.obvero.rpm.ui.base;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.RemoteUserRepository;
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
public final class BaseRemoteFragment_MembersInjector implements MembersInjector<BaseRemoteFragment> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  public BaseRemoteFragment_MembersInjector(Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.localizedUnitProvider = localizedUnitProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
  }

  public static MembersInjector<BaseRemoteFragment> create(Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    return new BaseRemoteFragment_MembersInjector(userAuthProvider, sharedPrefsProvider, localizedUnitProvider, remoteUserRepositoryProvider);
  }

  // This class holds its own providers for the inherited fields instead of delegating to a
  // BaseFragment_MembersInjector instance. That is why all four providers must be supplied at
  // construction.
  @Override
  public void injectMembers(BaseRemoteFragment instance) {
    BaseFragment_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
    BaseFragment_MembersInjector.injectSharedPrefs(instance, sharedPrefsProvider.get());
    BaseFragment_MembersInjector.injectLocalizedUnit(instance, localizedUnitProvider.get());
    injectRemoteUserRepository(instance, remoteUserRepositoryProvider.get());
  }

  // Public and static so an injector for a further subclass can set this field the same way the
  // base setters are reused above.
  public static void injectRemoteUserRepository(BaseRemoteFragment instance,
      RemoteUserRepository remoteUserRepository) {
    instance.remoteUserRepository = remoteUserRepository;
  }
}
