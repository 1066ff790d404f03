/*
 * Fills the injected fields of a DexcomConnectFragment through Dagger's MembersInjector.
 * injectMembers takes one value from each of five providers and writes them in a fixed order. User
 * auth, shared prefs and localized unit go through BaseFragment's injector, the remote user
 * repository goes through BaseRemoteFragment's injector, and the fragment's own repository field
 * comes last. The fragment must already exist, and its fields hold these values only after
 * injectMembers returns.
 */
package com.obvero.rpm.ui.connect_dexcom;

import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository;
import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.obvero.rpm.ui.base.BaseFragment_MembersInjector;
import com.obvero.rpm.ui.base.BaseRemoteFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DexcomConnectFragment_MembersInjector implements MembersInjector<DexcomConnectFragment> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  private final Provider<HealthDeviceRepository> repositoryProvider;

  public DexcomConnectFragment_MembersInjector(Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<HealthDeviceRepository> repositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.localizedUnitProvider = localizedUnitProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<DexcomConnectFragment> create(
      Provider<UserAuth> userAuthProvider, Provider<SharedPrefs> sharedPrefsProvider,
      Provider<LocalizedUnit> localizedUnitProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<HealthDeviceRepository> repositoryProvider) {
    return new DexcomConnectFragment_MembersInjector(userAuthProvider, sharedPrefsProvider, localizedUnitProvider, remoteUserRepositoryProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(DexcomConnectFragment instance) {
    // Base class fields are set first, then the remote base field, then the subclass field. All
    // five are assigned on every call, so injecting twice replaces earlier values with new
    // provider results.
    BaseFragment_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
    BaseFragment_MembersInjector.injectSharedPrefs(instance, sharedPrefsProvider.get());
    BaseFragment_MembersInjector.injectLocalizedUnit(instance, localizedUnitProvider.get());
    BaseRemoteFragment_MembersInjector.injectRemoteUserRepository(instance, remoteUserRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Public and static, so it can be called without an injector instance, the same way
   * injectMembers calls the base-class helpers. It assigns without checks, so a null repository is
   * stored as is.
   */
  public static void injectRepository(DexcomConnectFragment instance,
      HealthDeviceRepository repository) {
    instance.repository = repository;
  }
}
