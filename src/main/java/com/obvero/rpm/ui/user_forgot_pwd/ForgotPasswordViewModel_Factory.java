/*
 * Supplies ForgotPasswordViewModel instances from a single RemoteUserRepository provider. create()
 * wraps the provider. get() resolves it and passes the result to newInstance(), which calls the
 * constructor directly.
 */
package com.obvero.rpm.ui.user_forgot_pwd;

import com.obvero.rpm.data.repository.RemoteUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  public ForgotPasswordViewModel_Factory(
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // The provider is asked again on every call, and a new view model is built each time. Whether
    // the repository is shared depends on the provider.
    return newInstance(remoteUserRepositoryProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(
      Provider<RemoteUserRepository> remoteUserRepositoryProvider) {
    return new ForgotPasswordViewModel_Factory(remoteUserRepositoryProvider);
  }

  public static ForgotPasswordViewModel newInstance(RemoteUserRepository remoteUserRepository) {
    return new ForgotPasswordViewModel(remoteUserRepository);
  }
}
