/*
 * Builds UpdateProfileViewModel from a UserAuth provider and a RemoteUserRepository provider. On
 * each call, get() requests one value from each provider and passes both to newInstance, which
 * calls the constructor, so every call yields a new view model.
 */
package com.obvero.rpm.ui.profile_update;

import com.obvero.rpm.data.repository.RemoteUserRepository;
import com.obvero.rpm.helper.UserAuth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateProfileViewModel_Factory implements Factory<UpdateProfileViewModel> {
  private final Provider<UserAuth> userAuthProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  public UpdateProfileViewModel_Factory(Provider<UserAuth> userAuthProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    this.userAuthProvider = userAuthProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
  }

  @Override
  public UpdateProfileViewModel get() {
    return newInstance(userAuthProvider.get(), remoteUserRepositoryProvider.get());
  }

  /**
   * Only stores the providers; nothing is requested from them until get() is called.
   */
  public static UpdateProfileViewModel_Factory create(Provider<UserAuth> userAuthProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    return new UpdateProfileViewModel_Factory(userAuthProvider, remoteUserRepositoryProvider);
  }

  public static UpdateProfileViewModel newInstance(UserAuth userAuth,
      RemoteUserRepository remoteUserRepository) {
    return new UpdateProfileViewModel(userAuth, remoteUserRepository);
  }
}
