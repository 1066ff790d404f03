/*
 * Fills ProfileFragment's injected fields from five Dagger providers. injectMembers calls each
 * provider once per call. It hands the first three results to BaseFragment_MembersInjector for
 * fields of the base fragment, then assigns the two repository fields directly. The static inject
 * methods also let other code set a single field without the providers.
 */
package com.obvero.rpm.ui.profile;

import com.obvero.rpm.data.local.prefs.SharedPrefs;
import com.obvero.rpm.data.repository.RemoteDmpRepository;
import com.obvero.rpm.data.repository.RemoteHubRepository;
import com.obvero.rpm.helper.UserAuth;
import com.obvero.rpm.helper.units.LocalizedUnit;
import com.obvero.rpm.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<SharedPrefs> sharedPrefsProvider;

  private final Provider<LocalizedUnit> localizedUnitProvider;

  private final Provider<RemoteHubRepository> remoteHubRepositoryProvider;

  private final Provider<RemoteDmpRepository> remoteDmpRepositoryProvider;

  public ProfileFragment_MembersInjector(Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider,
      Provider<RemoteHubRepository> remoteHubRepositoryProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.localizedUnitProvider = localizedUnitProvider;
    this.remoteHubRepositoryProvider = remoteHubRepositoryProvider;
    this.remoteDmpRepositoryProvider = remoteDmpRepositoryProvider;
  }

  /**
   * Only stores the providers; none of them is called until injectMembers runs.
   */
  public static MembersInjector<ProfileFragment> create(Provider<UserAuth> userAuthProvider,
      Provider<SharedPrefs> sharedPrefsProvider, Provider<LocalizedUnit> localizedUnitProvider,
      Provider<RemoteHubRepository> remoteHubRepositoryProvider,
      Provider<RemoteDmpRepository> remoteDmpRepositoryProvider) {
    return new ProfileFragment_MembersInjector(userAuthProvider, sharedPrefsProvider, localizedUnitProvider, remoteHubRepositoryProvider, remoteDmpRepositoryProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Base-class fields are set before this fragment's own fields; each get() runs here on every
    // injection, not in the constructor.
    BaseFragment_MembersInjector.injectUserAuth(instance, userAuthProvider.get());
    BaseFragment_MembersInjector.injectSharedPrefs(instance, sharedPrefsProvider.get());
    BaseFragment_MembersInjector.injectLocalizedUnit(instance, localizedUnitProvider.get());
    injectRemoteHubRepository(instance, remoteHubRepositoryProvider.get());
    injectRemoteDmpRepository(instance, remoteDmpRepositoryProvider.get());
  }

  /**
   * Writes straight to the field, so remoteHubRepository must be visible from this package and
   * must not be private.
   */
  public static void injectRemoteHubRepository(ProfileFragment instance,
      RemoteHubRepository remoteHubRepository) {
    instance.remoteHubRepository = remoteHubRepository;
  }

  public static void injectRemoteDmpRepository(ProfileFragment instance,
      RemoteDmpRepository remoteDmpRepository) {
    instance.remoteDmpRepository = remoteDmpRepository;
  }
}
